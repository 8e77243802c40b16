package kr.lorriren.common;

public class Models
{
	public static class Quiz
	{
		public int id;
		public String answer;
		public String examiner;
		public String letters;
		public String question;
		public String description;
		public int point;
	}

	/**
	 * Adds the four examples, which are the choices, to the base Quiz fields.
	 */
	public static class MultipleChoiceQuiz extends Models.Quiz
	{
		public String example1;
		public String example2;
		public String example3;
		public String example4;
	}

	public static class StageQuiz {
		public int stage;
		public int quizType;
		public int quizId;
	}
}
