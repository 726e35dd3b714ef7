package com.valvalix.interviewquestions;

/**
 * One question row: the row id, the question and its answer.
 */
public class User {
	String name;
	String question;
	String option1;

	public User(String name, String question, String option1) {
		this.name = name;
		this.question = question;
		this.option1 = option1;
	}

	public String getName() {
		return name;
	}

	public String getQuestion() {
		return question;
	}

	public String getOption1() {
		return option1;
	}
}
