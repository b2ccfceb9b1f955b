/*
 * Copies the content behind a Uri into a temporary file and uploads it to an S3-compatible bucket
 * through TransferUtility, as an AsyncTask. onPreExecute runs first on the calling thread: it
 * picks the bucket name and URL from CHTTPAddress.mAppEnv, loads the access and secret keys, and
 * builds the AmazonS3Client. It can also point the client at an endpoint taken from a system
 * property. doInBackground depends on that setup through the shared s3Client and S3BUCKET_NAME
 * fields. It reads from the constructor's uri or from the Intent's data Uri, starts the upload
 * under key, and leaves temp-file cleanup to the transfer listener.
 */
package com.SelreTro.spacesS3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.util.Log

import com.SelreTro.CHTTPAddress
import com.SelreTro.R
import com.SelreTro.provider.RAPreferenceManager
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * ischeck chooses the source: "image" reads uri, and anything else reads data's Uri. key becomes
 * the object key in the bucket.
 */
class UploadToSpaces(context: Context?, data: Intent?, uri: Uri,ischeck:String,key:String) : AsyncTask<Any, Int, Any>() {

    private var creds: BasicAWSCredentials? = null
    private var s3Client: AmazonS3Client? = null

    private var context: Context? = null
    private var data: Intent? = null
    private var uri: Uri? = null
    private var ischeck: String? = null
    private var key: String? = null

    private val PICK_IMAGE_REQUEST = 123
    private val serverUrl = CHTTPAddress.S3BUCKET_URL

    // upload keys
    private var s3BUCKET_ACCESS_KEY: String ?=null
    private var s3BUCKET_SECRET_KEY: String ?=null
    private var S3BUCKET_NAME: String ?=null
    private var S3BUCKET_URL: String ?=null
    /**
     * The transfer listener writes the id here when an upload completes.
     */
    private var transferId: Int ?= null
    init {
        this.context= context
        this.data=data
        this.uri=uri
        this.ischeck=ischeck
        this.key=key

    }

    override fun onPreExecute() {
        // Only the exact, case-sensitive value "STAGE" selects the hard-coded stage bucket and the
        // stage URL resource; every other value selects the live resources.
        if (CHTTPAddress.mAppEnv.equals("STAGE")){
            S3BUCKET_NAME = "ra-stage-s3-singapore"
            S3BUCKET_URL = context!!.getString(R.string.S3BUCKET_URL_stage)
        }else{
            S3BUCKET_NAME = context!!.getString(R.string.S3BUCKET_NAME_live)
            S3BUCKET_URL = context!!.getString(R.string.S3BUCKET_URL_live)
        }
        // Prefer stored keys, fall back to the bundled live keys
        try{
            // The resource keys are used only if one of these calls throws; any value they return
            // is used as it is.
            s3BUCKET_ACCESS_KEY = RAPreferenceManager.getString("access_a",context)
            s3BUCKET_SECRET_KEY = RAPreferenceManager.getString("secret_a",context)
        }catch (e:Exception){
            s3BUCKET_ACCESS_KEY = context!!.getString(R.string.S3BUCKET_ACCESS_KEY_live)
            s3BUCKET_SECRET_KEY = context!!.getString(R.string.S3BUCKET_SECRET_KEY_live)
        }


        try {


            // Any exception here is only printed, so s3Client may still be null when
            // doInBackground builds its TransferUtility.
            creds = BasicAWSCredentials(s3BUCKET_ACCESS_KEY, s3BUCKET_SECRET_KEY)
            s3Client = AmazonS3Client(creds)
            // Setting: -Dpartner.backend=http://host:port sends the uploads to that backend's object store, path-style.
            System.getProperty("partner.backend")?.takeIf { it.isNotEmpty() }?.let {
                s3Client!!.setEndpoint(it)
                s3Client!!.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }

        }catch(e:Exception){
            e.printStackTrace();
        }
    }

    override fun doInBackground(vararg p0: Any?): Any {
        // The comparison is exact and case-sensitive, so "Image" takes the other branch.
        val isImage = ischeck!!.equals(("image") );

        if(isImage){

            try {

                val transferUtility = TransferUtility.builder().context(context).s3Client(s3Client).build()

                // The Uri's last path segment becomes the file-name suffix. For a Uri ending in
                // "/42", the file is named image<random digits>42 in the temp directory.
                val file = File.createTempFile("image",uri!!.lastPathSegment)
                var inputStream: InputStream? = null
                if (context != null) {
                    val contentResolver = context!!.contentResolver
                    if (contentResolver != null) {
                        inputStream = contentResolver.openInputStream(uri!!)
                    }

                }
                val fileOutputStream = FileOutputStream(file)
                // The whole stream is read into memory before it is written. Both use blocks close
                // their streams, even on failure.
                fileOutputStream.use { it.write(inputStream!!.use { s -> s.readBytes() }) }
                // key2 feeds only the log line; the upload below uses key alone as the object key.
                val key2 = serverUrl+key
                Log.d("key2", "key2: "+key2)
                try {
                    var existingBucketName: String? = S3BUCKET_NAME
                    // upload returns an observer at once while the transfer runs asynchronously,
                    // so doInBackground can return before the file is sent.
                    val observer = transferUtility.upload(existingBucketName,key,file)
                    observer.setTransferListener(object : TransferListener {
                        override fun onStateChanged(id: Int, state: TransferState) {
                            // Only COMPLETED and FAILED delete the temp file; any other state
                            // leaves it on disk.
                            if (state === TransferState.COMPLETED) {
                                transferId = id
                                file.delete()
                            } else if (state === TransferState.FAILED) {
                                Log.d("partner_id","fail")
                                file.delete()
                            }


                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

                        }

                        override fun onError(id: Int, ex: Exception) {

                        }
                    })

                } catch (e: Exception) {
                    e.printStackTrace();
                }


            }catch (e: FileNotFoundException) {
                e.printStackTrace()

            }

        }else{

            // This branch ignores the constructor's uri and reads the Uri carried by the Intent,
            // which data!! requires to be non-null.
            val transferUtility = TransferUtility.builder().context(context).s3Client(s3Client).build()
            try{
                val fileUri = data!!.data
                val file = File.createTempFile("image",fileUri!!.lastPathSegment)



                var inputStream: InputStream? = null
                if (context != null) {
                    val contentResolver = context!!.contentResolver
                    if (contentResolver != null) {
                        inputStream = contentResolver.openInputStream(fileUri)
                    }

                }
                val fileOutputStream = FileOutputStream(file)
                fileOutputStream.use { it.write(inputStream!!.use { s -> s.readBytes() }) }
                val key1 = key
                try {
                    // The object key is key exactly as passed in, with no serverUrl prefix.
                    val observer = transferUtility.upload(S3BUCKET_NAME,key1,file)
                    observer.setTransferListener(object : TransferListener {
                        override fun onStateChanged(id: Int, state: TransferState) {
                            if (state === TransferState.COMPLETED) {
                                transferId = id
                                file.delete()
                            } else if (state === TransferState.FAILED) {
                                Log.d("partner_id","fail")
                                file.delete()
                            }

                        }

                        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

                        }

                        override fun onError(id: Int, ex: Exception) {

                        }
                    })

                } catch (e: IOException) {
                    e.printStackTrace();

                }

            }catch (e: FileNotFoundException) {
                e.printStackTrace()
            }catch (e: Exception){
                e.printStackTrace();
            }
        }

        // The result is always the literal "key2", whatever happened to the upload.
        return "key2"
    }

    override fun onPostExecute(result: Any?) {
        // The base onPostExecute does nothing, so passing a new Any() instead of result has no
        // effect.
        super.onPostExecute(Any())
    }


}
