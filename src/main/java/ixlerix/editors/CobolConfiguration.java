/*
 * Sets up syntax colouring for the COBOL editor by giving each document partition type its own
 * scanner. Comment partitions are painted in a single colour. Default partitions are scanned for
 * quoted literals and reserved words. The partition type names must match those that
 * CobolDocumentProvider's partitioner produces.
 */
package ixlerix.editors;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class CobolConfiguration extends SourceViewerConfiguration {

	/* 予約語 */
	private final static String[] KEYWORDS = {
		"IDENTIFICATION", "ENVIRONMENT", "DATA", "PROCEDURE", "DIVISION", "SECTION",
		"PROGRAM-ID", "CONFIGURATION", "INPUT-OUTPUT", "FILE-CONTROL", "FILE", "FD",
		"WORKING-STORAGE", "LINKAGE", "PIC", "PICTURE", "VALUE", "OCCURS", "REDEFINES",
		"COPY", "MOVE", "TO", "ADD", "SUBTRACT", "MULTIPLY", "DIVIDE", "COMPUTE", "GIVING",
		"IF", "ELSE", "END-IF", "EVALUATE", "WHEN", "OTHER", "END-EVALUATE", "NOT", "AND", "OR",
		"PERFORM", "END-PERFORM", "UNTIL", "VARYING", "TIMES", "THRU", "GO", "CALL", "USING",
		"EXIT", "GOBACK", "STOP", "RUN", "DISPLAY", "ACCEPT", "OPEN", "CLOSE", "READ", "WRITE",
		"INPUT", "OUTPUT", "AT", "END", "INITIALIZE", "SPACE", "SPACES", "ZERO", "ZEROS"
	};

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// The reconciler only colours the content types listed here, so a partition type missing
		// from this list would stay unstyled.
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, CobolPartitionScanner.COBOL_COMMENT };
	}

	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();

		// コメント行
		RuleBasedScanner scanner = new RuleBasedScanner();
		// This scanner has no rules, so every character of a comment partition falls through to
		// the default token and the whole line gets the comment colour.
		scanner.setDefaultReturnToken(token(ICobolColorConstants.COMMENT));
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(dr, CobolPartitionScanner.COBOL_COMMENT);
		reconciler.setRepairer(dr, CobolPartitionScanner.COBOL_COMMENT);

		// 予約語とリテラル
		IToken string = token(ICobolColorConstants.STRING);
		IToken keyword = token(ICobolColorConstants.KEYWORD);
		IToken other = token(ICobolColorConstants.DEFAULT);
		// Because '-' is a word part, hyphenated names are looked up whole: "END-PERFORM" matches
		// as one keyword, and "WS-REC" becomes one default-coloured word.
		WordRule words = new WordRule(new IWordDetector() {
			// Digits may start a word, so level numbers such as "01" are consumed as words and get
			// the default colour.
			public boolean isWordStart(char c) {
				return Character.isLetterOrDigit(c);
			}
			public boolean isWordPart(char c) {
				return Character.isLetterOrDigit(c) || c == '-';
			}
		}, other, true);
		// The trailing true makes matching ignore case, which is why lowercase "move" is still
		// coloured as a keyword.
		for (String word : KEYWORDS) {
			words.addWord(word, keyword);
		}
		scanner = new RuleBasedScanner();
		// The literal rules come before the word rule, so a keyword inside quotes, as in 'STOP
		// RUN', stays string-coloured.
		scanner.setRules(new IRule[] { new SingleLineRule("'", "'", string), new SingleLineRule("\"", "\"", string), words });
		// Characters that no rule matches, such as spaces, periods and parentheses, get the
		// default colour.
		scanner.setDefaultReturnToken(other);
		dr = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

		return reconciler;
	}

	/**
	 * Each call creates a new Color and a new Token for the given RGB.
	 */
	private IToken token(RGB rgb) {
		return new Token(new TextAttribute(new Color(rgb)));
	}

}
