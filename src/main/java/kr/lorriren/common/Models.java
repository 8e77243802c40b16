package kr.lorriren.common;

public class Models
{
	public static class Item
	{
		public int id;
		public String name;
		public String category;
		public String summary;
		public String author;
		public String date;
		public int rank;
	}

	/**
	 * Adds image, thumbnail and link strings, plus a caption, to the base Item fields.
	 */
	public static class DetailedItem extends Models.Item
	{
		public String imageUrl;
		public String thumbUrl;
		public String linkUrl;
		public String caption;
	}

	public static class Score {
		public int stars;
		public int level;
		public int count;
	}
}
