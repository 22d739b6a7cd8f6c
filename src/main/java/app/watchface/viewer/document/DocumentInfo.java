package app.watchface.viewer.document;

/**
 * The document's Info element, present when the document has one.
 */
public class DocumentInfo {
}
