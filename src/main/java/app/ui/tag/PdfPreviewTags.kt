/*
 * Exposes one constant tag string, PDFPreviewFrag, for shared use.
 */
package app.ui.tag

object PdfPreviewTags {
    const val TAG = "PDFPreviewFrag"
}
