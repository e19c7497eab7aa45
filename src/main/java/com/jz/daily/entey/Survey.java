/*
 * Holds the settings and state of one survey: insert, multiple-choice, early-end and show-result
 * flags, a style code, question, choice and answer text, end time, a document id and a hadSurvey
 * flag. Apart from hadSurvey the fields mirror those of NewsItem with the same accessor names, so
 * values can be copied across one field at a time. Unlike NewsItem it is not Serializable.
 */
package com.jz.daily.entey;

public class Survey{
	private boolean isInsertsur;//是否插播调研
	private boolean isMultiple;//是否多选
	private boolean isEndearly;//是否提前结束下
	private boolean isShowResult;//是否显示调研结果
	private boolean hadSurvey;
	/**
	 * Prints every field, so a field added later must also be added here to appear in the output.
	 */
	@Override
	public String toString() {
		return "Survey [isInsertsur=" + isInsertsur + ", isMultiple="
				+ isMultiple + ", isEndearly=" + isEndearly + ", isShowResult="
				+ isShowResult + ", surveyStyle=" + surveyStyle + ", answer="
				+ answer + ", surveyChoice=" + surveyChoice + ", docId="
				+ docId + ", surveyEndTime=" + surveyEndTime
				+ ", SurveyQuestion=" + SurveyQuestion + ", hadSurvey="
				+ hadSurvey + "]";
	}
	/**
	 * hadSurvey exists only in this class and defaults to false until set.
	 */
	public boolean isHadSurvey() {
		return hadSurvey;
	}
	public void setHadSurvey(boolean hadSurvey) {
		this.hadSurvey = hadSurvey;
	}
	private int surveyStyle;
	private String answer;
	private String surveyChoice;
	private int docId;
	private String surveyEndTime;
	private String SurveyQuestion;
	public boolean isInsertsur() {
		return isInsertsur;
	}
	public void setInsertsur(boolean isInsertsur) {
		this.isInsertsur = isInsertsur;
	}
	public boolean isMultiple() {
		return isMultiple;
	}
	public void setMultiple(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}
	public boolean isEndearly() {
		return isEndearly;
	}
	public void setEndearly(boolean isEndearly) {
		this.isEndearly = isEndearly;
	}
	public boolean isShowResult() {
		return isShowResult;
	}
	public void setShowResult(boolean isShowResult) {
		this.isShowResult = isShowResult;
	}
	public int getSurveyStyle() {
		return surveyStyle;
	}
	public void setSurveyStyle(int surveyStyle) {
		this.surveyStyle = surveyStyle;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getSurveyChoice() {
		return surveyChoice;
	}
	public void setSurveyChoice(String surveyChoice) {
		this.surveyChoice = surveyChoice;
	}
	public int getDocId() {
		return docId;
	}
	public void setDocId(int docId) {
		this.docId = docId;
	}
	public String getSurveyEndTime() {
		return surveyEndTime;
	}
	public void setSurveyEndTime(String surveyEndTime) {
		this.surveyEndTime = surveyEndTime;
	}
	public String getSurveyQuestion() {
		return SurveyQuestion;
	}
	/**
	 * Assigns the capitalised field without this; the parameter differs only in case, so renaming
	 * it to match the field would make this a self-assignment.
	 */
	public void setSurveyQuestion(String surveyQuestion) {
		SurveyQuestion = surveyQuestion;
	}
	
}
