package com.telbevik.base.baidumaplibrary.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream

class AssetUtils {

    companion object {

        /**
         * Copies an asset into the cache directory and returns the copy's absolute path; returns
         * null for an empty name or when the copy fails, and then leaves no partial copy behind.
         */
        fun getAssetFilePath(context: Context, fileName: String): String? {
            if (TextUtils.isEmpty(fileName)) {
                return null
            }

            val file = File(context.cacheDir, fileName)
            // An existing cache file is reused as is, so a changed asset is not copied again while
            // the old copy remains.
            if (file.exists()) {
                return file.absolutePath
            }

            try {
                context.assets.open(fileName).use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        val buffer = ByteArray(1024)
                        var byteCount = inputStream.read(buffer)
                        // read returns -1 at end of stream, which stops the loop.
                        while (byteCount > 0) {
                            outputStream.write(buffer, 0, byteCount)
                            byteCount = inputStream.read(buffer)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("AssetUtils", "读取Asset[$fileName]失败")
                e.printStackTrace()
                file.delete()
                return null
            }

            return file.absolutePath
        }

    }
}
