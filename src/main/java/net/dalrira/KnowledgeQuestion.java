/*
 * Serializable quiz question in public fields: question text, three answer strings, an id, a
 * number and an int rightAnswer.
 */
package net.dalrira;

import java.io.Serializable;

public class KnowledgeQuestion implements Serializable {

    private static final long serialVersionUID = 1L;
    public String answerOne;
    public String answerThree;
    public String answerTwo;
    public String id;
    public int number;
    public String question;
    public int rightAnswer;
}
