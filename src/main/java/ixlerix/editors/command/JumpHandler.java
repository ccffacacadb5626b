/*
 * Handles a jump command on the word in the editor: it takes the selected text, or the word around
 * the caret, and looks it up in the active editor's identifier map. A local hit moves the
 * selection to the first recorded offset. Otherwise the project's resource map is asked for a file
 * with that base name, and that file is opened. If neither lookup succeeds, the failure is logged
 * and an information dialog says the name was not found.
 */
package ixlerix.editors.command;

import ixlerix.Activator;
import ixlerix.editors.CobolEditor;
import ixlerix.editors.IdentifierMap;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class JumpHandler extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
	
		CobolEditor editor = (CobolEditor)HandlerUtil.getActiveEditor(event);
		String selection = getSelection(editor);
		IdentifierMap identifierMap = editor.getIdentifierMap();
		List<Integer> offsetList = identifierMap.get(selection);
		
		// Only the first offset is used, so when a name has several entries the jump goes to the
		// first match of the earliest pattern.
		if (offsetList != null && offsetList.size() > 0) {

			/*
			 * 呼び出し元カーソルと同一ファイル内の場合 
			 */
			editor.selectAndReveal(offsetList.get(0), selection.length());
			
		} else {
			
			/*
			 * 呼び出し元カーソルと異なるファイルの場合 
			 */
			try {
				
				IFile iFile = findResource(editor, selection);
				
				if (iFile == null) {
					
					// A missing file goes through the same catch as a failed open, so both cases
					// show the same not-found message.
					throw new Exception();
					
				}
			
				IWorkbench workbench = PlatformUI.getWorkbench();
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				
				IDE.openEditor(page, iFile);
			
			} catch (Exception ex) {
			
				IStatus status = new Status(IStatus.ERROR, "CobolEditor", 0, "CobolEditorエラー", ex);
				Activator.getDefault().getLog().log(status);
				
				IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
				MessageDialog.openInformation(window.getShell(), "CobolEditorエラー", selection + "は見つかりませんでした");
				
			}	

		}
		return null;
		
	}
	
	/**
	 * カーソル選択されたテキストを返す。<br/>
	 * 選択された状態でなければ、カーソル位置のテキストを返す。
	 * @param editor
	 * @return selection
	 */
	private String getSelection(CobolEditor editor) {

		ISelectionProvider selectionProvider = editor.getSelectionProvider();
		ITextSelection selection = (ITextSelection) selectionProvider.getSelection();
		
		if (selection.getLength() != 0) {

			return selection.getText();
		
		} else {
			
			return getSelectWord(editor);
			
		}
		
	}
	
	private String getSelectWord(CobolEditor editor) {
		
		IDocument doc = getDocument(editor);
		int caretPos = getCaretPos(editor);
		
		try {
			
			int i, s, e, length;
			
			// Walks left from the caret to the first character that is neither a Java identifier
			// part nor a hyphen; s ends on that character, or on -1 at the start of the document.
			for (i = caretPos; i >= 0; i--) {
				
				char c = doc.getChar(i); 
				
				if (!Character.isJavaIdentifierPart(c) && c != '-') {
					break;
				}
			}
			
			s = i;
			
			for (i = caretPos, length = doc.getLength(); i < length; i++) {
				
				char c = doc.getChar(i); 
				
				if (!Character.isJavaIdentifierPart(c) && c != '-') {
					break;
				}
			}
			
			e = i;
			
			// Example: in MOVE A-B TO with the caret on B at index 7, s is 4 and e is 8, which
			// gives get(5, 3) = A-B. Any BadLocationException, such as one from reading at the
			// document end, returns an empty string.
			return doc.get(s + 1, e - (s + 1));
			
		} catch (BadLocationException bl) {

			return "";

		}		
	}
	
	private IDocument getDocument(CobolEditor editor) {
		
		IDocumentProvider dp = editor.getDocumentProvider();
		// コードの取得
		return dp.getDocument(editor.getEditorInput());
		
	}
	
	private int getCaretPos(CobolEditor editor) {
		
		ISelectionProvider selectionProvider = editor.getSelectionProvider();
		ITextSelection selection = (ITextSelection) selectionProvider.getSelection();
		// カーソル位置を取得
		return selection.getOffset();
		
	}
	
	private IFile findResource(CobolEditor editor, String selection) throws CoreException {
		
		// Gets the project by adapting the page's active editor input to IFile, and that project's
		// resource map supplies the candidate files.
		IFile iFile = editor.getSite().getPage().getActiveEditor().getEditorInput().getAdapter(IFile.class);
		IProject project = iFile.getProject();

		List<IFile> list = Activator.getDefault().getResourceMap(project).get(selection);
		
		if (list == null || list.size() == 0) {
			
			return null;
			
		}
		
		// When several files share the base name, the first one in the resource walk order is
		// opened.
		return list.get(0);
	}
	
}
