/*
 * Lets a TagInterceptor claim start and end tags while Html.fromHtml parses markup, by placing
 * itself between the SAX XMLReader and the content handler the framework installed. Html calls
 * handleTag for the first tag it does not recognise. At that point the instance stores the output
 * Editable and the reader's current handler, then registers itself as the reader's handler. From
 * then on every SAX event is forwarded unchanged, except element starts and ends, which reach the
 * stored handler only when intercept returns false.
 */
package net.wellavik.libraries.android.classes.helpers.html

import android.text.Editable
import android.text.Html
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader

internal class DelegatingTagHandler(private val tagHandler: TagInterceptor) : ContentHandler,
    Html.TagHandler {
    /**
     * The handler taken from the reader in handleTag; while it is null, forwarded events are
     * dropped.
     */
    private var contentHandler: ContentHandler? = null
    private var editable: Editable? = null

    override fun characters(ch: CharArray, start: Int, length: Int) {
        contentHandler?.characters(ch, start, length)
    }

    override fun endDocument() {
        contentHandler?.endDocument()
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        // End tags carry no attributes, so intercept receives null for them.
        if (!tagHandler.intercept(false, localName, editable, null)) {
            contentHandler?.endElement(
                uri,
                localName,
                qName
            )
        }
    }

    override fun endPrefixMapping(prefix: String) {
        contentHandler?.endPrefixMapping(prefix)
    }

    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
        contentHandler?.ignorableWhitespace(ch, start, length)
    }

    override fun processingInstruction(target: String, data: String) {
        contentHandler?.processingInstruction(target, data)
    }

    override fun setDocumentLocator(locator: Locator) {
        contentHandler?.setDocumentLocator(locator)
    }

    override fun skippedEntity(name: String) {
        contentHandler?.skippedEntity(name)
    }

    override fun startDocument() {
        contentHandler?.startDocument()
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {
        if (!tagHandler.intercept(true, localName, editable, attributes)) {
            contentHandler?.startElement(uri, localName, qName, attributes)
        }
    }

    override fun startPrefixMapping(prefix: String, uri: String) {
        contentHandler?.startPrefixMapping(prefix, uri)
    }

    // On the first unknown tag, take over the reader's content handler and delegate to it
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // The null guard makes the swap happen once; a second pass would store this object as its
        // own delegate, and every forwarded event would recurse.
        if (contentHandler == null) {
            this.editable = output
            contentHandler = xmlReader.contentHandler
            xmlReader.contentHandler = this
        }
    }
}
