/*
 * Loads documents the way the file provider does, then attaches a partitioner that splits the text
 * into COBOL comment partitions and default partitions. CobolConfiguration colours each kind
 * separately.
 */
package ixlerix.editors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.ui.editors.text.FileDocumentProvider;

public class CobolDocumentProvider extends FileDocumentProvider {

	protected IDocument createDocument(Object element) throws CoreException {
		IDocument document = super.createDocument(element);
		if (document != null) {
			// Only COBOL_COMMENT is listed as a legal type; all other text falls into the default
			// content type.
			IDocumentPartitioner partitioner = new FastPartitioner(new CobolPartitionScanner(),
					new String[] { CobolPartitionScanner.COBOL_COMMENT });
			// The partitioner is connected before it is registered, so that it has partitioned the
			// text and follows later edits.
			partitioner.connect(document);
			document.setDocumentPartitioner(partitioner);
		}
		return document;
	}

}
