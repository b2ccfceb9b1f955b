/*
 * Checks user-entered form text and returns either the literal "correct" or a message to show, so
 * a caller tests for that exact string. Most checks are plain length or character counts;
 * emailPattern and checkVehRegNo add regular expressions, and domainCheck alone does a network
 * name lookup, keeping the resolved address in the inetAddress field. Every method dereferences
 * its string argument, so null throws NullPointerException.
 */
package com.SelreTro;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;

public class CValidation {

	InetAddress inetAddress;
	
	/**
	 * Bounds are inclusive: 6 and 32 pass, 5 and 33 fail; length counts UTF-16 chars, not code
	 * points.
	 */
	public String passwordLength(String password) {
		int password_length = password.length();
		if (password_length < 6 || password_length > 32) {
			return "Password length must be within 6 to 32 characters.";
		} else {
			return "correct";
		} 
	}
	
	/**
	 * Only the empty string fails; a string of spaces passes.
	 */
	public String blankField(String blank_field) {
		int fullName_length = blank_field.length();
		if (fullName_length == 0) {
			return "Field cannot be blank.";
		} else {
			return "correct";
		}
	}

	/**
	 * Counts characters only, so "12345abcde" passes, and there is no upper limit.
	 */
	public String mobileLengthwithoutCode(String mobile_no) {
		int mobile_no_length = mobile_no.length();
		if (mobile_no_length >= 10) {
			return "correct";
		} else {
			return "Please provide valid 'Mobile No'.";
		}
	}

	/**
	 * Exactly 12 characters of any kind pass.
	 */
	public String aadhaarNumberLength(String aadhaar_number) {
		int aadhaar_no_length = aadhaar_number.length();
		if (aadhaar_no_length == 12) {
			return "correct";
		} else {
			return "Please provide valid 'Aadhaar No'.";
		}
	}
	
	/**
	 * An empty code or "+91" needs at least 10 characters, any other code at least 8: ("12345678",
	 * "+1") passes, ("12345678", "+91") fails.
	 */
	public String mobileLength(String mobile_no, String countryCode) {
		int mobile_no_length = mobile_no.length();
		if (!countryCode.equals("") && !countryCode.equals("+91")) {
			if (mobile_no_length >= 8) {
				return "correct";
			} else {
				return "Please provide valid 'Mobile No'.";
			}
		} else {
			if (mobile_no_length >= 10) {
				return "correct";
			} else {
				return "Please provide valid 'Mobile No'.";
			}
		}
		
	}

    /**
     * Digits and whitespace are both non-letters to isJavaLetter, so input failing the digit or
     * space test also fails the non-letter test; in effect it passes only if some character is a
     * letter, '$' or '_'. "12 34" fails, "$" passes, and an empty string fails since 0 equals 0.
     */
    public String checkAddress(String source_address) {
        int source_addr_length = source_address.length();
		int digit_num = 0;
		int dont_contain_num = 0;
		int white_space = 0;
		for (int i = 0; i < source_addr_length; i++) {
			if (Character.isDigit(source_address.charAt(i))) {
				digit_num++;
			}

			if (!Character.isJavaLetter(source_address.charAt(i))) {
				dont_contain_num++;
			}

			if (Character.isSpace(source_address.charAt(i))) {
				white_space++;
			}
		}

		if (digit_num == source_addr_length) {
			return "Please provide valid 'Address'.";
		} else if (dont_contain_num == source_addr_length) {
			return "Please provide valid 'Address'.";
		} else if (white_space == source_addr_length) {
			return "Please provide valid 'Address'.";
		} else {
			return "correct";
		}
    }
	
	/**
	 * An empty or all-space string gets the first message, with its leading space; an
	 * all-non-letter one such as "123" gets the second.
	 */
	public String checkCompany(String dest_company, String variableName) {
		int dest_comp_length = dest_company.length();
		int white_space = 0;
		int dont_contain_num = 0;

		for (int i = 0; i < dest_comp_length; i++) {
			if (Character.isDigit(dest_company.charAt(i))) {
			}

			if (Character.isSpace(dest_company.charAt(i))) {
				white_space++;
			}

			if (!Character.isJavaLetter(dest_company.charAt(i))) {
				dont_contain_num++;
			}
		}

		if (white_space == dest_comp_length) {
			return " Please provide " + variableName + ".";
		} else if (dont_contain_num == dest_comp_length) {
			return "Please provide valid " + variableName + ".";
		} else {
			return "correct";
		}
	}

	public String checkLocation(String location, String variableName) {
		int locationLength = location.length();
		int numLocation = 0;
		int whiteSPC = 0;
		int dontNum = 0;
		for (int i = 0; i < locationLength; i++) {
			if (Character.isDigit(location.charAt(i))) {
				numLocation++;
			}

			if (Character.isSpace(location.charAt(i))) {
				whiteSPC++;
			}

			if (!Character.isJavaLetter(location.charAt(i))) {
				dontNum++;
			}
		}
		// All three failures return the same text; as in checkAddress, a value passes only with
		// some letter, '$' or '_', and empty input fails.
		if (numLocation == locationLength) {
			return "Please provide valid " + variableName + ".";
		} else {
			if (whiteSPC == locationLength) {
				return "Please provide valid " + variableName + ".";
			} else if (dontNum == locationLength) {
				return "Please provide valid " + variableName + ".";
			} else {
				return "correct";
			}
		}
	}
	
	public String emailLength(String emailAddress) {
		int emailLength = emailAddress.length();
		// Inclusive range: 4 and 255 pass, 3 and 256 fail.
		if (emailLength < 4 || emailLength > 255) {
			return "'Email' length must be within 4 to 255 cahracters.";
		} else {
			return "correct";
		}
	}

	public String pinLength(String pinCode) {
		int pinCodeLength = pinCode.length();
		// Only lengths 6 and 8 pass; 7 fails, and the characters themselves are not checked.
		if (pinCodeLength == 6 || pinCodeLength == 8) {
			return "correct";
		} else {
			return "Please provide 'Pincode' in either 6 or 8 digits.";
		}
	}
	
    public String domainCheck(String emailAddress) throws NullPointerException, UnknownHostException, IllegalStateException, ClientProtocolException
	{
		// Takes everything after the first '@'; with no '@', indexOf returns -1, so substring
		// starts at 0 and the whole string is looked up.
		String firstDomain = emailAddress.substring(emailAddress.indexOf("@")+1, emailAddress.length());

		try
		{
			// getByName may block on a DNS lookup; any exception it throws becomes the
			// invalid-domain message rather than propagating.
			inetAddress = InetAddress.getByName(firstDomain);
			return "correct";
		}
		catch(Exception x)
		{
			return "Please provide valid 'Domain Name'.";
		}
		catch(OutOfMemoryError o)
		{
			return "Please provide valid 'Domain Name'.";
		}
	}
	
	public String emailPattern(String emailAddress) {
		String pattern = "^[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\+\\w\\w\\w\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\+]{0,25})*(\\.[a-zA-Z]{2,})$";
			Pattern patt = Pattern.compile(pattern);
			Matcher matcher = patt.matcher(emailAddress.trim());

			int positionAtSign = emailAddress.indexOf("@");

			// Reads the untrimmed text, while the matcher trims; an empty string throws
			// StringIndexOutOfBoundsException at charAt(0).
			if (emailAddress.charAt(0) == '.' || emailAddress.charAt(0) == '!' || emailAddress.charAt(0) == ',' || emailAddress.charAt(0) == ':' || emailAddress.charAt(0) == '@' || emailAddress.charAt(0) == '#' || emailAddress.charAt(0) == '$' || emailAddress.charAt(0) == '%' || emailAddress.charAt(0) == '^' || emailAddress.charAt(0) == '&' || emailAddress.charAt(0) == '*' || emailAddress.charAt(0) == '(' || emailAddress.charAt(0) == ')' || emailAddress.charAt(0) == '-' || emailAddress.charAt(0) == '+' || emailAddress.charAt(0) == '=' || emailAddress.charAt(0) == '{' || emailAddress.charAt(0) == '}' || emailAddress.charAt(0) == '\\' || emailAddress.charAt(0) == '/' || emailAddress.charAt(0) =='\'' || emailAddress.charAt(0) == ';' || emailAddress.charAt(0) == '?' || emailAddress.charAt(0) == '>' || emailAddress.charAt(0) == '<' || emailAddress.charAt(0) == '|' || emailAddress.charAt(0) == '`' || emailAddress.charAt(0) == '~' || emailAddress.charAt(0) == '"' || emailAddress.charAt(0) == '[' || emailAddress.charAt(0) == ']')
			{
				return "'Email' should start with an alphabet.";
			}

			for(int i = 0, j = 1; i < positionAtSign; i++, j++)
			{
				if((emailAddress.charAt(i) == '.') && (emailAddress.charAt(j) == '.'))//consecutively allows only one dot
				{
					return "'Email' should not contain two dot consecutively.";
				}
			}
			if (matcher.matches()) {
				return "correct";
			} else {
				return "Please provide valid 'Email Id'";
			}
	}
	
	public String checkVehRegNo(String vehicle_no) {
		// Accepts 5 to 32 characters from the class after trimming, e.g. "AB 12 CD 3456"; the
		// doubled-separator scan below runs first, on the untrimmed text.
		String patternVehNo = "^[A-Z|a-z|0-9| |.|/|[-]]{5,32}$";
		Pattern pattVehNo = Pattern.compile(patternVehNo);
		Matcher matcherVehNo = pattVehNo.matcher(vehicle_no.trim());

		try {
			// j reaches the length on the last pass, so when the final character is '.', '-', '/'
			// or ' ', reading charAt(j) throws; the catch ends the scan and the regex decides.
			for(int i = 0, j = 1; i < vehicle_no.length(); i++, j++) {
				if ((vehicle_no.charAt(i) == '.') && (vehicle_no.charAt(j) == '.')) {
					return "Please provide valid 'Vehicle Reg. No.'";
				} else if ((vehicle_no.charAt(i) == '-') && (vehicle_no.charAt(j) == '-')) {
					return "Please provide valid 'Vehicle Reg. No.'";
				} else if ((vehicle_no.charAt(i) == '/') && (vehicle_no.charAt(j) == '/')) {
					return "Please provide valid 'Vehicle Reg. No.'";
				} else if ((vehicle_no.charAt(i) == ' ') && (vehicle_no.charAt(j) == ' ')) {
					return "Please provide valid 'Vehicle Reg. No.'";
				}
			}
		} catch (StringIndexOutOfBoundsException ae) {
			// Nothing we need to do.
		}

		if (matcherVehNo.matches()) {
			return "correct";
		} else {
			return "Please provide valid 'Vehicle Reg. No.'";
		}
	}

	/**
	 * Same rule as checkAddress: passes only if some character is a letter, '$' or '_'.
	 */
	public String checkModel(String source_modelAdr) {
		int source_modelAdr_length = source_modelAdr.length();
		int digit_num = 0;
		int dont_contain_num = 0;
		int white_space = 0;
		for (int i = 0; i < source_modelAdr_length; i++) {
			if (Character.isDigit(source_modelAdr.charAt(i))) {
				digit_num++;
			}

			if (!Character.isJavaLetter(source_modelAdr.charAt(i))) {
				dont_contain_num++;
			}

			if (Character.isSpace(source_modelAdr.charAt(i))) {
				white_space++;
			}
		}

		if (digit_num == source_modelAdr_length) {
			return "Please provide valid 'Model' name.";
		} else if (dont_contain_num == source_modelAdr_length) {
			return "Please provide valid 'Model' name.";
		} else if (white_space == source_modelAdr_length) {
			return "Please provide valid 'Model' name.";
		} else {
			return "correct";
		}
	}
	
    public String chckSpclChar(String strinngToChk, String fieldname)
	{
		// No character appears twice, so each input character adds at most one to count, and count
		// equals the length only when every character is in the set.
		char[] specCharacters = {'!','@','#','$','%','^','&','*','-','_','(',')','+','=',',','[',']','{','}',':','\'','/','\"','.','<','>','?','`','~','|',';','\\'};
		int strLength = strinngToChk.length();
		int count = 0;
		for ( int i = 0 ; i < strLength ; i++)
		{
			for( int j = 0 ; j < specCharacters.length ; j++)
			{
				if(strinngToChk.charAt(i) == specCharacters[j]) {
					count++;
				}
			}
		}

		// All-special input such as "@#" fails and "a@" passes; spaces are not in the set, so "  "
		// passes, and an empty string fails as 0 equals 0.
		if(strLength == count) {
			return "Please provide valid " + fieldname + ".";
		} else {
			return "correct";
		}
	}
	
	public String chckSpclCharDigit(String strinngToChk, String fieldname)
	{
		// The same set plus the ten digits, none repeated, so "123-45" fails while "12a" passes.
		char[] specCharDigit = {'!','@','#','$','%','^','&','*','-','_','(',')','+','=',',','[',']','{','}',':','\'','/','\"','.','<','>','?','`','~','|',';','\\','0','1','2','3','4','5','6','7','8','9'};
		int strLength = strinngToChk.length();
		int count = 0;
		for ( int i = 0 ; i < strLength ; i++)
		{
			for( int j = 0 ; j < specCharDigit.length ; j++)
			{
				if(strinngToChk.charAt(i) == specCharDigit[j]) {
					count++;
				}
			}
		}
		if(strLength == count) {
			return "Please provide valid " + fieldname + ".";
		} else {
			return "correct";
		}
	}
	
	public String URLPattern(String uri_pattern)
	{
		int uriPatternLength = uri_pattern.length(); 
		boolean returnBoolean = true;
		
		int positionAtSign = uriPatternLength;
				
		// positionAtSign is just the length here; the j < uriPatternLength guard keeps charAt(j)
		// in range on the last pass, so only a ".." pair fails and an empty string passes.
		for(int i = 0, j = 1; i < positionAtSign; i++, j++)
		{
			if((uri_pattern.charAt(i) == '.') && (j < uriPatternLength) && (uri_pattern.charAt(j) == '.'))//consecutively allows only one dot
			{
				returnBoolean = false;
				break;
			}
		}
		if(returnBoolean == false) 
		{
		return "'URL' should not contain two dot consecutively.";
		} 
		else 
		{
			return "correct";
		}
	}

}
