package com.pridatra.offerwall.model;

/**
 * One game of the offer wall, as the config names it.
 */
public final class GameItem {
	private final String id;
	private final String name;
	private final String description;
	private final String weight;
	private final String imageUrl;
	private final String downloadUrl;
	private final String packageName;
	private final int rewardAmount;

	public GameItem(String id, String name, String description, String weight, String imageUrl,
			String downloadUrl, String packageName, int rewardAmount) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.weight = weight;
		this.imageUrl = imageUrl;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.rewardAmount = rewardAmount;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The weight as the config writes it; the panel parses it as an int. */
	public String getWeight() {
		return weight;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}
}
