/*
 * Integration tests for colouring and partitioning. They also provide the shared fixtures that the
 * other test classes import statically: a fixed-format sample program, creation of a project and
 * file in the workspace, opening the editor, and running a command by id.
 */
package ixlerix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;

import ixlerix.editors.CobolEditor;
import ixlerix.editors.CobolPartitionScanner;
import ixlerix.editors.ICobolColorConstants;

public class CobolEditorIT {

	/**
	 * The columns are laid out on purpose: the third line has '*' in column 7 and a fake data item
	 * that must be ignored, "move" is lowercase to test case-insensitive keywords, and 77 tests a
	 * standalone data item.
	 */
	static final String PROG = ""
			+ "000100 IDENTIFICATION DIVISION.\n"
			+ "000200 PROGRAM-ID. PROG.\n"
			+ "000300*01  WS-TOTAL COMMENT.\n"
			+ "000400 DATA DIVISION.\n"
			+ "000500 WORKING-STORAGE SECTION.\n"
			+ "000600 01  WS-REC.\n"
			+ "000700     05  WS-TOTAL   PIC 9(5).\n"
			+ "000800     05  WS-NAME    PIC X(10) VALUE 'HELLO'.\n"
			+ "000900 77  WS-COUNT       PIC 9(3).\n"
			+ "001000 PROCEDURE DIVISION.\n"
			+ "001100 MAIN-PROC SECTION.\n"
			+ "001200     move 1 TO WS-TOTAL.\n"
			+ "001300     CALL 'SUBPROG' USING WS-REC.\n"
			+ "001400     GO TO MAIN-EXIT.\n"
			+ "001500 MAIN-EXIT.\n"
			+ "001600     EXIT.\n";

	static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
		// The workspace persists between tests, so the project is created only once but opened
		// every time.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	static IFile file(String path, String text) throws Exception {
		IFile file = project().getFile(path);
		IContainer folder = file.getParent();
		// This is reached only for a missing subfolder such as "sub"; the project itself always
		// exists here.
		if (!folder.exists()) {
			((IFolder) folder).create(true, true, null);
		}
		// An existing file is never rewritten, so the text argument has effect only the first time
		// a path is used.
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		}
		return file;
	}

	static CobolEditor open() throws Exception {
		// The cast expects the workbench to open .cbl files in CobolEditor.
		return (CobolEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file("PROG.cbl", PROG));
	}

	static void execute(String command) throws Exception {
		// Runs the command through the handler service with no triggering event, as a key binding
		// would.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
	}

	@Test
	public void opensCobolFileColoured() throws Exception {
		CobolEditor editor = open();
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		assertEquals(CobolPartitionScanner.COBOL_COMMENT, document.getContentType(PROG.indexOf("WS-TOTAL COMMENT")));
		assertEquals(IDocument.DEFAULT_CONTENT_TYPE, document.getContentType(PROG.indexOf("move")));

		StyledText text = (StyledText) editor.getAdapter(Control.class);
		assertColour(ICobolColorConstants.KEYWORD, text, PROG.indexOf("move"));
		// Adding one moves the offset from the opening quote to a character inside the literal.
		assertColour(ICobolColorConstants.STRING, text, PROG.indexOf("'HELLO'") + 1);
		assertColour(ICobolColorConstants.COMMENT, text, PROG.indexOf("WS-TOTAL COMMENT"));
		// The first "WS-REC" in the program is the 01 item's name, which is not a keyword.
		assertColour(ICobolColorConstants.DEFAULT, text, PROG.indexOf("WS-REC"));
	}

	private static void assertColour(RGB expected, StyledText text, int offset) {
		assertEquals(expected, text.getStyleRangeAtOffset(offset).foreground.getRGB());
	}

}
