/*
 * Feeds a JFace tree viewer from CobolElement children and parents, and treats any other object as
 * a leaf with no parent. getElements reuses getChildren, so the input element itself is not shown;
 * its children become the top-level rows.
 */
package ixlerix.editors;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CobolContentProvider implements ITreeContentProvider {

    public Object[] getChildren(Object parentElement) {
	// 子要素を配列にして返す
	if (parentElement instanceof CobolElement) {
	    CobolElement cobolElement = (CobolElement) parentElement;
	    return cobolElement.getChildren();
	} else {
	    // Returns an empty array rather than null, so the viewer sees no children.
	    return new CobolElement[] {};
	}
    }

    public Object getParent(Object element) {
	if (element instanceof CobolElement) {
	    return ((CobolElement) element).getParent();
	}
	return null;
    }

    public boolean hasChildren(Object element) {
	if (element instanceof CobolElement) {
	    return ((CobolElement) element).getChildren().length != 0;
	}
	return false;
    }

    public Object[] getElements(Object element) {
	return getChildren(element);
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
