/*
 * Tests the outline: first the tree that CobolParser builds from the sample program, then the
 * quick outline popup, including filtering by typed text and jumping to an element with Enter.
 */
package ixlerix;

import static ixlerix.CobolEditorIT.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import ixlerix.editors.CobolEditor;
import ixlerix.editors.CobolElement;
import ixlerix.editors.CobolParser;

public class QuickOutlineIT {

	private static String names(CobolElement element) {
		// Joins child names into the List toString form, for example "[WS-REC, WS-COUNT]".
		return Arrays.stream(element.getChildren()).map(CobolElement::getName).collect(Collectors.toList()).toString();
	}

	private static String names(TreeItem[] items) {
		return Arrays.stream(items).map(TreeItem::getText).collect(Collectors.toList()).toString();
	}

	/**
	 * Depth-first search that returns the first control of the given type, or null if there is
	 * none.
	 */
	private static <T> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		// Controls that are not Composites have no children, so the search stops there.
		for (Control child : (control instanceof Composite) ? ((Composite) control).getChildren() : new Control[0]) {
			T found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void parserRules() {
		CobolElement root = new CobolParser().parse(PROG);
		assertEquals("[IDENTIFICATION DIVISION, DATA DIVISION, PROCEDURE DIVISION]", names(root));
		// A division's offset is where its name starts, not where its line starts.
		assertEquals(PROG.indexOf("PROCEDURE"), root.getChildren()[2].getOffset());
		// 節のない部の段落、コメント行は対象外
		assertEquals("[PROGRAM-ID]", names(root.getChildren()[0]));
		CobolElement storage = root.getChildren()[1].getChildren()[0];
		assertEquals("WORKING-STORAGE SECTION", storage.getName());
		// 01と77は節の直下、05は01の下
		assertEquals("[WS-REC, WS-COUNT]", names(storage));
		// Both 05 items sit under the 01 item WS-REC.
		assertEquals("[WS-TOTAL, WS-NAME]", names(storage.getChildren()[0]));
		assertEquals("[MAIN-PROC SECTION]", names(root.getChildren()[2]));
		assertEquals("[MAIN-EXIT]", names(root.getChildren()[2].getChildren()[0]));
	}

	@Test
	public void outlineNarrowsAndGoesToElement() throws Exception {
		CobolEditor editor = open();
		execute("ixlerix.quickOutline");
		Shell popup = null;
		// Takes the last visible shell that contains a Tree as the popup.
		for (Shell shell : editor.getSite().getShell().getShells()) {
			popup = (find(shell, Tree.class) != null && shell.isVisible()) ? shell : popup;
		}
		Tree tree = find(popup, Tree.class);
		assertEquals("[IDENTIFICATION DIVISION, DATA DIVISION, PROCEDURE DIVISION]", names(tree.getItems()));

		Text search = find(popup, Text.class);
		// The assertions expect case-insensitive filtering that keeps the ancestors of each match,
		// here PROCEDURE DIVISION, then MAIN-PROC SECTION, then MAIN-EXIT.
		search.setText("exit");
		assertEquals("[PROCEDURE DIVISION]", names(tree.getItems()));
		assertEquals("[MAIN-EXIT]", names(tree.getItem(0).getItem(0).getItems()));

		Event enter = new Event();
		enter.character = SWT.CR;
		// Simulates releasing Enter in the search field; the popup is expected to select the
		// matching element in the editor and close.
		search.notifyListeners(SWT.KeyUp, enter);
		ITextSelection selection = (ITextSelection) editor.getSelectionProvider().getSelection();
		// Seven skips the sequence area and indicator column, to the paragraph name.
		assertEquals(PROG.indexOf("001500 MAIN-EXIT") + 7, selection.getOffset());
		assertEquals("MAIN-EXIT", selection.getText());
		assertTrue(popup.isDisposed());
	}

}
