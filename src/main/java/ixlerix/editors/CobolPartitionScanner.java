/*
 * Splits COBOL source into comment partitions. A line whose column index 6 (the seventh column)
 * holds *, / or D is marked as COBOL_COMMENT through to the end of the line, and all other text
 * stays in the default partition.
 */
package ixlerix.editors;

import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

public class CobolPartitionScanner extends RuleBasedPartitionScanner {
	
	public final static String COBOL_COMMENT = "__cobol_comment";

	private final static int MARK_AREA = 6;
	
	public CobolPartitionScanner() {
		IToken comment = new Token(COBOL_COMMENT);
		
		IPredicateRule[] rules = new IPredicateRule[3];
		
		SingleLineRule rule;

        // * から始めコメントルール
        rule = new EndOfLineRule("*", comment);
        rule.setColumnConstraint(MARK_AREA);
        rules[0] = rule;
        
        // / から始めコメントルール
        rule = new EndOfLineRule("/", comment);
        rule.setColumnConstraint(MARK_AREA);
        rules[1] = rule;

        // D から始めデバッグ行ルール
        rule = new EndOfLineRule("D", comment);
        rule.setColumnConstraint(MARK_AREA);
        // Debug lines go into the same comment partition as * and / lines.
        rules[2] = rule;

        this.setPredicateRules(rules);
	}

}
