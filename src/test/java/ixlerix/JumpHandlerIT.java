/*
 * Integration tests for the jump command, its error path, IdentifierMap and ResourceMap. They all
 * use the shared sample program and workspace helpers.
 */
package ixlerix;

import static ixlerix.CobolEditorIT.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.Test;

import ixlerix.editors.CobolEditor;
import ixlerix.editors.IdentifierMap;

public class JumpHandlerIT {

	private static ITextSelection jump(CobolEditor editor, String name) throws Exception {
		// The search starts after "move", so it finds a use in the procedure division rather than
		// the definition; adding four puts the caret inside the word.
		editor.selectAndReveal(PROG.indexOf(name, PROG.indexOf("move")) + 4, 0);
		execute("ixlerix.jump");
		return (ITextSelection) editor.getSelectionProvider().getSelection();
	}

	@Test
	public void jumpsToDefinitionInFile() throws Exception {
		CobolEditor editor = open();
		assertEquals(PROG.indexOf("WS-TOTAL   PIC"), jump(editor, "WS-TOTAL").getOffset());
		ITextSelection selection = jump(editor, "MAIN-EXIT");
		// Seven skips the six-character sequence area and the indicator column, landing on the
		// paragraph name.
		assertEquals(PROG.indexOf("001500 MAIN-EXIT") + 7, selection.getOffset());
		assertEquals("MAIN-EXIT", selection.getText());
	}

	@Test
	public void opensCalledProgram() throws Exception {
		// The file name without its extension matches the quoted program name in the CALL
		// statement.
		file("sub/SUBPROG.cob", "       PROCEDURE DIVISION.\n");
		CobolEditor editor = open();
		jump(editor, "SUBPROG");
		IEditorPart active = editor.getSite().getPage().getActiveEditor();
		assertTrue(active instanceof CobolEditor);
		assertEquals("SUBPROG.cob", active.getEditorInput().getName());
	}

	@Test
	public void unknownNameLogsErrorAndSaysSo() throws Exception {
		List<IStatus> logged = new ArrayList<>();
		List<String> dialogs = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Activator.getDefault().getLog().addLogListener(listener);
		Display display = Display.getCurrent();
		// After 500 ms, and then every 100 ms, this looks for a shell with the error dialog's
		// title, records it and closes it; it stops re-arming once it has found it.
		display.timerExec(500, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if ("CobolEditorエラー".equals(shell.getText())) {
						dialogs.add(shell.getText());
						shell.close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		jump(open(), "USING");
		// The listener is removed before the assertions, so a failing check does not leave it
		// attached.
		Activator.getDefault().getLog().removeLogListener(listener);
		assertEquals(1, dialogs.size());
		// Only the first logged status is checked.
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertEquals("CobolEditor", logged.get(0).getPlugin());
	}

	@Test
	public void identifierMapRules() throws Exception {
		CobolEditor editor = open();
		IdentifierMap map = editor.getIdentifierMap();
		// Each name maps to a list of offsets, each pointing at the name itself.
		assertEquals(List.of(PROG.indexOf("MAIN-PROC")), map.get("MAIN-PROC"));
		assertEquals(List.of(PROG.indexOf("001500 MAIN-EXIT") + 7), map.get("MAIN-EXIT"));
		// コメント行は対象外
		assertEquals(List.of(PROG.indexOf("WS-TOTAL   PIC")), map.get("WS-TOTAL"));

		// 編集後のオフセット
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// Inserting a newline shifts every later offset by one; the next getIdentifierMap call
		// refreshes the map.
		document.replace(0, 0, "\n");
		assertEquals(List.of(PROG.indexOf("MAIN-PROC") + 1), editor.getIdentifierMap().get("MAIN-PROC"));
		// Removing the newline and saving keeps the file on disk equal to PROG, since file() does
		// not rewrite an existing file.
		document.replace(0, 1, "");
		editor.doSave(null);
	}

	@Test
	public void resourceMapKeysCobolFilesByName() throws Exception {
		file("sub/SUBPROG.cob", "");
		file("sub/NOTES.txt", "");
		ResourceMap map = Activator.getDefault().getResourceMap(project());
		// The expected keys are COBOL file names without their extension; neither the full file
		// name nor a .txt file gives an entry.
		assertEquals("SUBPROG.cob", map.get("SUBPROG").get(0).getName());
		assertNull(map.get("SUBPROG.cob"));
		assertNull(map.get("NOTES"));
	}

}
