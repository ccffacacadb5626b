/*
 * Labels each outline tree entry with the name of its CobolElement.
 */
package ixlerix.editors;

import org.eclipse.jface.viewers.LabelProvider;

public class CobolLabelProvider extends LabelProvider {

	public String getText(Object element) {
		return ((CobolElement) element).getName();
	}

}
