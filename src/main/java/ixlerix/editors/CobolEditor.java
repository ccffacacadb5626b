/*
 * Text editor for COBOL that takes its colouring and partitioning from the classes in this
 * package. It draws a margin line at column 72 and lends a per-editor IdentifierMap to callers.
 * That map is built on first use, refreshed on every later request, and disposed along with the
 * editor.
 */
package ixlerix.editors;

import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.MarginPainter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextEditor;

public class CobolEditor extends TextEditor {

	/* B領域の終わり */
	private final static int MARGIN_COLUMN = 72;

	/**
	 * Created lazily by getIdentifierMap and reused for the editor's whole lifetime.
	 */
	private IdentifierMap identifierMap = null;

	public CobolEditor() {
		setSourceViewerConfiguration(new CobolConfiguration());
		setDocumentProvider(new CobolDocumentProvider());
	}

	protected void initializeKeyBindingScopes() {
		setKeyBindingScopes(new String[] { "ixlerix.cobolEditorScope" });
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		MarginPainter margin = new MarginPainter(getSourceViewer());
		// The painter places its line after this many character widths, so columns 1 to 72 lie to
		// the left of it.
		margin.setMarginRulerColumn(MARGIN_COLUMN);
		margin.setMarginRulerColor(new Color(ICobolColorConstants.MARGIN));
		((ITextViewerExtension2) getSourceViewer()).addPainter(margin);
	}

	/* 呼び出し時点のテキストの識別子マップを返す */
	public IdentifierMap getIdentifierMap() {
		// The first call builds the map; later calls refresh the same instance, so its offsets
		// follow edits made since then. For example, inserting one newline at the start shifts
		// every offset by one.
		if (identifierMap == null) {
			identifierMap = new IdentifierMap(this);
		} else {
			identifierMap.refresh();
		}
		return identifierMap;
	}

	public void dispose() {
		// The map is disposed only if getIdentifierMap was ever called.
		if (identifierMap != null) {
			identifierMap.dispose();
		}
		super.dispose();
	}

}
