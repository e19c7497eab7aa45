/*
 * Bundles a question's details with its replies and its feedback list. Setters store the given
 * object or list itself, not a copy, so later changes to a list show through the getter; each
 * field stays null until it is set.
 */
package com.jz.daily.entey;

import java.util.ArrayList;

/*
 * 问政  含有问政回答
 */
public class AnswerDetails {
	/**
	 * 问政详情
	 */
	private Ask 				ask;
	/**
	 * 	回复
	 */
	private ArrayList<Answer> 	answerList;
	/**
	 * 点评
	 */
	private ArrayList<FeedBack> feedBackList;
	
	public Ask getAsk() {
		return ask;
	}
	public void setAsk(Ask ask) {
		this.ask = ask;
	}
	public ArrayList<Answer> getAnswerList() {
		return answerList;
	}
	public void setAnswerList(ArrayList<Answer> answerList) {
		this.answerList = answerList;
	}
	public ArrayList<FeedBack> getFeedBackList() {
		return feedBackList;
	}
	public void setFeedBackList(ArrayList<FeedBack> feedBackList) {
		this.feedBackList = feedBackList;
	}

}
