/*
 * Holds a question id and its answer, which Gson reads and writes under the JSON keys QuestionId
 * and Answer.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class QuestionAnswer {
    @SerializedName("QuestionId")
    public String questionId;

    @SerializedName("Answer")
    public String answer;

    public void setAnswer(String answer) { this.answer = answer; }
    public void setQuestionId(String questionId) { this.questionId = questionId; }
}
