package com.valvalix.interviewquestions;

/**
 * One question row: the row id, the question and its answer.
 */
public class User {
	/**
	 * The id stays a string as read; nothing here parses it as a number.
	 */
	String id;
	String question;
	String answer;

	public User(String id, String question, String answer) {
		this.id = id;
		this.question = question;
		this.answer = answer;
	}

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
