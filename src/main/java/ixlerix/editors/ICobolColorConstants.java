/*
 * RGB values for the comment, keyword, string, default text and margin colours.
 */
package ixlerix.editors;

import org.eclipse.swt.graphics.RGB;

public interface ICobolColorConstants {
	RGB COMMENT = new RGB(0x3f, 0x7f, 0x5f);
	RGB KEYWORD = new RGB(0x7f, 0x00, 0x55);    
	RGB STRING = new RGB(0x2a, 0x00, 0xff);
	RGB DEFAULT = new RGB(0, 0, 0);
	RGB MARGIN = new RGB(0xb0, 0xb4, 0xb9);
}
