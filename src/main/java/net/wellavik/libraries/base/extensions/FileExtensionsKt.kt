package net.wellavik.libraries.base.extensions

import java.io.File

/**
 * Deletes this file, or this directory together with its contents, on a background thread.
 */
fun File.deleteInBackground(){
    if(exists()){
        // Returns at once, so the file may still exist right after this call.
        Thread {
            try {
                if (isDirectory) {
                    if (list()?.isEmpty() == true) {
                        delete()
                    } else {
                        // Each child is deleted on this same thread before the check below.
                        list()?.forEach { File(this, it).deleteRecursively() }
                        // The directory is removed only if it is already empty when checked here.
                        if (list()?.isEmpty() == true) {
                            delete()
                        }
                    }
                } else {
                    delete()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }.start()
    }
}

/**
 * Splits on '/' only; a path with no '/' comes back whole.
 */
fun File.getFileName(): String =
    path.substring(path.lastIndexOf("/")+1)
