/*
 * Opens the quick outline popup for the active COBOL editor, centred over the editor's text
 * control.
 */
package ixlerix.editors.command;

import ixlerix.editors.CobolEditor;
import ixlerix.editors.CobolInformationControl;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.handlers.HandlerUtil;

public class QuickOutlineHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		// The cast assumes the active editor is a CobolEditor.
		CobolEditor editor = (CobolEditor)HandlerUtil.getActiveEditor(event);
		Control text = editor.getAdapter(Control.class);
		CobolInformationControl outline = new CobolInformationControl(text.getShell(), editor, true);

		/*
		 * エディタの中央に表示 
		 */
		Rectangle area = text.getDisplay().map(text.getParent(), null, text.getBounds());
		Point size = outline.getShell().getSize();
		// Example: an area at x=100 with width 800 and a popup 400 wide gives x = 100 + (800 −
		// 400) / 2 = 300.
		outline.getShell().setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
		outline.getShell().open();
		return null;

	}

}
