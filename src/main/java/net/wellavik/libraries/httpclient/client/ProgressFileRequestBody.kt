/*
 * Streams a file as an OkHttp request body and reports upload progress as percentages through an
 * Rx PublishSubject. Each writeTo call increments writeCount and copies the file to the sink in
 * 2048-byte chunks. Once writeCount exceeds threshold, the copy loop emits progress. Because a
 * PublishSubject delivers only later values, subscribe through progress() before the body is
 * written.
 */
package net.wellavik.libraries.httpclient.client

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File

internal class ProgressFileRequestBody(
    private val file: File,
    private val mediaType: MediaType,
    private val threshold: Int
) : RequestBody() {

    /**
     * Counts every writeTo call. With threshold 1, the first write emits nothing and only the
     * second and later writes report progress.
     */
    var writeCount = 0
    private val progressSubject: PublishSubject<Float> by lazy { PublishSubject.create() }

    override fun contentLength(): Long {
        return file.length()
    }

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun writeTo(sink: BufferedSink) {
        writeCount += 1

        file.inputStream().use { input ->
            val buffer = ByteArray(2048)
            // An empty file never enters the loop, so no progress value is emitted for it.
            var uploaded: Long = 0
            var lastProgress = 0f
            var read = input.read(buffer)

            while (read != -1) {
                uploaded += read
                sink.write(buffer, 0, read)
                read = input.read(buffer)

                // Progress is only reported once the body has been written more than threshold times
                if (writeCount <= threshold) {
                    continue
                }

                // This is a percentage of file.length(). For example, 4096 of 10240 bytes gives
                // 40.
                val progress = uploaded.toFloat() / contentLength().toFloat() * 100f
                // A value is emitted only after a gain of more than one point, or at exactly 100,
                // which happens when uploaded equals the file length.
                if (progress - lastProgress > 1f || progress == 100f) {
                    progressSubject.onNext(progress)
                    lastProgress = progress
                }
            }
        }
    }

    fun progress(): Observable<Float> = progressSubject.hide()
}
