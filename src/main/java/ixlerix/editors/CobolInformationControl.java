/*
 * Shows a filterable outline of the current COBOL source in a popup: the document text is parsed
 * into a CobolElement tree and shown in a tree viewer below a search field. Typing refilters and
 * expands the tree, and Escape closes the popup. Enter, or opening a row, moves the editor
 * selection to the chosen element and then closes the popup. refresh reads the editor's document
 * and sets the viewer's input, so the viewer built in createContent must already exist.
 */
package ixlerix.editors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.texteditor.IDocumentProvider;

@SuppressWarnings("restriction")
public class CobolInformationControl extends DefaultInformationControl {

  private CobolEditor editor;
  private Text search;
  private TreeViewer viewer;
  /**
   * Keeps the parsed tree so that open can search it when nothing is selected.
   */
  private RootModel root = new RootModel();
  private class RootModel {
    private CobolElement documentElement;
  }

  public CobolInformationControl(Shell parent, CobolEditor editor, boolean isResizable) {
    super(parent, (SWT.TOOL | SWT.ON_TOP | (isResizable ? SWT.RESIZE : 0)), null, null);
    this.editor = editor;

    refresh();

    int width = 300, height = 300;
    setSize(width, height);

  }

  @Override
  protected void createContent(Composite parent) {
    final Color foreground = parent.getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
    final Color background = parent.getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);

    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, false));

    composite.setForeground(foreground);
    composite.setBackground(background);

    search = new Text(composite, SWT.NONE);
    search.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    search.setForeground(foreground);
    search.setBackground(background);

    Label sep = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
    sep.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Dialog.applyDialogFont(search);

    search.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Re-runs the filter for the new text; expandAll makes matches visible even under
        // collapsed ancestors.
        viewer.refresh();
        viewer.expandAll();
      }
    });

    search.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        if (e.character == SWT.CR) {
          open();
        } else if (e.character == SWT.ESC) {
          dispose();
        }
      }
    });

    viewer = new TreeViewer(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
    viewer.setContentProvider(new CobolContentProvider());
    viewer.setLabelProvider(new CobolLabelProvider());
    // An element passes if it or any descendant matches, so the ancestors of a match stay visible
    // as its path.
    viewer.addFilter(new ViewerFilter() {
      public boolean select(Viewer v, Object parentElement, Object element) {
        return matches((CobolElement) element);
      }
    });
    viewer.addOpenListener(e -> open());
    viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

    viewer.getControl().setForeground(foreground);
    viewer.getControl().setBackground(background);
  }

  public void refresh() {
    IDocumentProvider dp = editor.getDocumentProvider();
    IDocument document = dp.getDocument(editor.getEditorInput());
    String source = document.get();
    root.documentElement = new CobolParser().parse(source);
    viewer.setInput(root.documentElement);
  }

  /* 名前に検索文字列を含む要素 */
  private boolean contains(CobolElement element) {
    // Case-insensitive substring test; an empty search string matches every element, so the full
    // tree is shown.
    return element.getName().toLowerCase().contains(search.getText().toLowerCase());
  }

  /* 検索文字列を含む要素とその親 */
  private boolean matches(CobolElement element) {
    // Recurses before testing the element itself, so a single deep match keeps the whole chain
    // above it.
    for (CobolElement child : element.getChildren()) {
      if (matches(child)) {
        return true;
      }
    }
    return contains(element);
  }

  /**
   * Depth-first search that tests each child before descending into it and returns the first
   * child, in tree order, whose name contains the search text. The element passed in is never
   * tested itself, and null means nothing matched.
   */
  private CobolElement first(CobolElement element) {
    for (CobolElement child : element.getChildren()) {
      CobolElement found = contains(child) ? child : first(child);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /* 選択された要素(なければ最初の要素)へ移動 */
  private void open() {
    Object selected = viewer.getStructuredSelection().getFirstElement();
    CobolElement element = (selected != null) ? (CobolElement) selected : first(root.documentElement);
    if (element != null) {
      // Selects exactly the element's name, starting at its offset in the document.
      editor.selectAndReveal(element.getOffset(), element.getName().length());
    }
    // Closes the popup even when no element was found.
    dispose();
  }
}
