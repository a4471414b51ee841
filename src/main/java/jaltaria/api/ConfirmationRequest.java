/*
 * Gson request body whose fields are written under the JSON names ConfirmationId and
 * ConditionAssessment.
 */
package jaltaria.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.QuestionAnswer;

public class ConfirmationRequest
{
    @SerializedName("ConfirmationId")
    public String confirmationId;

    @SerializedName("ConditionAssessment")
    public List<QuestionAnswer> conditionAssessments;

    public void setConditionAssessments(List<QuestionAnswer> conditionAssessments) {
        this.conditionAssessments = conditionAssessments;
    }
}
