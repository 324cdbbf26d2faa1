/*
 * Serializable quiz tally in public ints: right, wrong and skipped counts, total, and score.
 */
package net.dalrira;

import java.io.Serializable;

public class KnowledgeAnswerResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public int rightCount;
    public int score;
    public int skipCount;
    public int totalCount;
    public int wrongCount;
}
