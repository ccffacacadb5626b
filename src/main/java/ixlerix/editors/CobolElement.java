/*
 * Node of the outline tree. Each node holds a name, the document offset of that name, and its
 * parent. Building a node with a parent adds it to that parent's children at once, so the tree
 * keeps the order of creation.
 */
package ixlerix.editors;

import java.util.ArrayList;
import java.util.List;

public class CobolElement {

	private String name;

	/* 名前のドキュメント内オフセット */
	private int offset;

	private CobolElement parent;

	private List<CobolElement> children = new ArrayList<CobolElement>();

	public CobolElement(CobolElement parent, String name, int offset) {
		this.parent = parent;
		this.name = name;
		this.offset = offset;
		// A root node, whose parent is null, is not linked anywhere.
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public String getName() {
		return name;
	}

	public int getOffset() {
		return offset;
	}

	public CobolElement getParent() {
		return parent;
	}

	public CobolElement[] getChildren() {
		// Returns a fresh array, so callers cannot change the child list through it.
		return children.toArray(new CobolElement[children.size()]);
	}

}
