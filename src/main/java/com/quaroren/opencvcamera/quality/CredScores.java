/*
 * Turns the per-category scores held in a CredAppraise into weighted items and a single weighted
 * total. evaluate builds fourteen ScoreWeight items and then calls normalize, which sums their
 * weights and scales each score by its item's share. Each item is created lazily by its own method
 * and cached in a field, so repeated calls return the same object. Several items carry a fixed
 * score of 0 or 100 instead of a value from the appraise. Gson's Expose marks what is written when
 * serializing: the weight constants and the list are excluded, while the total and each cached
 * item are included.
 */
package com.quaroren.opencvcamera.quality;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CredScores {
	@Expose(serialize = false, deserialize = false)
	private static final String TAG = "CredPhotoEvaluator";
	/**
	 * 人脸归一化得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightFaceClear = 30;
	/**
	 * 人头占位得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightFacePosition = 4;

	/**
	 * 头像偏斜得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightSkew = 5;

	/**
	 * 背景分布得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightBackgound = 10;

	@Expose(serialize = false, deserialize = false)
	private static final int subWeightEyeCenterPosition = 10;

	/**
	 * 边缘得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightBorder = 0;

	/**
	 * 图像清晰度得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightFocus = 20;

	/**
	 * 图像亮度得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightBrightness = 20;

	@Expose(serialize = false, deserialize = false)
	private static final int weightColorException = 20;

	/**
	 * 人头姿势得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightPosture = 30;

	/**
	 * RGB24得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightRGB = 0;

	/**
	 * JPEG压缩得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightJPEGCompress = 0;

	/**
	 * 图片存储空间得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightPhotoCapacity = 0;
	/**
	 * 图片长宽得分权重
	 */
	@Expose(serialize = false, deserialize = false)
	private static final int weightPhotoSize = 0;

	@Expose(serialize = false, deserialize = false)
	private static final int weightEarlyPhoto = 0;

	/**
	 * Source of the per-category scores. Each item copies its value from here only when it is
	 * first created, so later changes to the appraise do not reach cached items; the scoreX()
	 * accessors below read it live.
	 */
	private CredAppraise appraise;
    @Expose(serialize = true, deserialize = false)
	private int totalScore = -1;

	@Expose(serialize = false, deserialize = false)
	private List<IScore> scores;

	public CredScores(CredAppraise appraise) {
		this.appraise = appraise;
	}

	public List<IScore> evaluate() {
		// totalScore starts at -1, so the list is built and summed only on the first call; later
		// calls return that list of cached items and leave the total unchanged.
		if (totalScore < 0) {
			// The order of these adds fixes the order callers see in the returned list; the total
			// does not depend on it.
			scores = new ArrayList<IScore>();

			// 0.早拍
			scores.add(earlyPhoto()); 
			// 0.JPEG压缩得分
			scores.add(jpegCompress()); 
			// 0.RGB24得分
			scores.add(rgb24Score()); 
            // 1.亮度得分
			scores.add(brightness()); 
			// 1.清晰度得分
			scores.add(focus()); 
			// 1.偏色得分
			scores.add(colorExection()); 
			// 1.人头姿势得分
			scores.add(posture());
			// 2.背景杂乱得分
			scores.add(backgroundComprex());
            // 2.边缘和头部轮廓得分
			scores.add(borderScore());
			// 2.人脸归一化得分
			scores.add(clarityScore());
			// 3.偏斜得分
			scores.add(skew()); 
			// 4.头像长宽
			scores.add(photoSize());
			// 5.人头占位得分
			scores.add(faceSizeAndAllocation());
			// 5.存储
			scores.add(photoCapacity());
			// With the current weights the total weight is 165, and truncation happens per item.
			// For example, if every scored item is 100 the sum is 3×12 + 3×18 + 6 + 3 = 99, not
			// 100.
			totalScore = normalize(scores);
		}
		return scores;
	}

	public int totalScore() {
		return totalScore;
	}

	/**
	 * Score 0 with weight 0 adds nothing to the total, and the item still passes because
	 * ScoreWeight passes any item whose weight is <= 0.
	 */
	protected IScore earlyPhoto() {
		if (scoreEarlyPhoto == null) {
			scoreEarlyPhoto = new ScoreWeight(0, weightEarlyPhoto,
					R.string.credcam_evaluationitem_early);
		}
		return scoreEarlyPhoto;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore scoreEarlyPhoto;

	/**
	 * Unlike the cached items, these accessors return the appraise's current values on every call.
	 */
	public final int scoreBackground() {
		return appraise.scoreBackground;
	}

	public final int scoreBrightness() {
		return appraise.scoreBrightness;
	}

	public final int scoreColorcast() {
		return appraise.scoreColorcast;
	}

	public final int scoreContract() {
		return appraise.scoreContract;
	}

	public final int scorePose() {
		return appraise.scorePose;
	}

	public final int scoreSharpness() {
		return appraise.scoreSharpness;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreRGB;
	protected IScore rgb24Score() {
		if (_scoreRGB == null) {
			_scoreRGB = new ScoreWeight(0, 
					weightRGB,R.string.credcam_evaluationitem_rgb);
		}
		return _scoreRGB;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreJPEGCompress;
	protected IScore jpegCompress() {
		if (_scoreJPEGCompress == null) {
			_scoreJPEGCompress = new ScoreWeight(0, 
					weightJPEGCompress,R.string.credcam_evaluationitem_jpgcompress);
		}
		return _scoreJPEGCompress;
	}
	
	
	@Expose(serialize = true, deserialize = false)
	private IScore _scorePhotoCapacity;
	protected IScore photoCapacity() {
		if (_scorePhotoCapacity == null) {
			_scorePhotoCapacity = new ScoreWeight(0, 
					weightPhotoCapacity,R.string.credcam_evaluationitem_photocapacity);
		}
		return _scorePhotoCapacity;
	}
	
	
	@Expose(serialize = true, deserialize = false)
	private IScore _scorePhotoSize;
	protected IScore photoSize() {
		if (_scorePhotoSize == null) {
			_scorePhotoSize = new ScoreWeight(0, 
					weightPhotoSize,R.string.credcam_evaluationitem_photowidthheight);
		}
		return _scorePhotoSize;
	}
	
	
	
	@Expose(serialize = true, deserialize = false)
	private IScore _scoreBackgound;

	protected IScore backgroundComprex() {
		if (_scoreBackgound == null) {
			_scoreBackgound = new ScoreWeight(appraise.scoreBackground,
					weightBackgound,R.string.credcam_evaluationitem_background);
		}
		return _scoreBackgound;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreBorder;

	protected IScore borderScore() {
		if (_scoreBorder == null) {
			_scoreBorder = new ScoreWeight(0, weightBorder,R.string.credcam_evaluationitem_border);
		}
		return _scoreBorder;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreFocus;

	protected IScore focus() {
		if (_scoreFocus == null) {
			_scoreFocus = new ScoreWeight(appraise.scoreSharpness, weightFocus,R.string.credcam_evaluationitem_focus);
		}
		return _scoreFocus;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreFaceClear;

	protected IScore clarityScore() {
		if (_scoreFaceClear == null) {
			_scoreFaceClear = new ScoreWeight(appraise.scoreContract,
					weightFaceClear,R.string.credcam_evaluationitem_sharpness);
		}
		return _scoreFaceClear;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreSkew;

	protected IScore skew() {
		if (_scoreSkew == null) {
			
			// Fixed score of 100 at weight 5, so this item adds 100*5/165 = 3 (truncated) whenever
			// the other weights are unchanged.
			_scoreSkew = new ScoreWeight(100, weightSkew,R.string.credcam_evaluationitem_skew);
		}
		return _scoreSkew;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreBrightness;

	protected IScore brightness() {
		if (_scoreBrightness == null) {
			_scoreBrightness = new ScoreWeight(appraise.scoreBrightness,
					weightBrightness,R.string.credcam_evaluationitem_brightness);
		}
		return _scoreBrightness;
	}
	
	@Expose(serialize = true, deserialize = false)
	private IScore _scoreColorException;
	protected IScore colorExection() {
		if (_scoreColorException == null) {
			_scoreColorException = new ScoreWeight(appraise.scoreColorcast,
					weightColorException,R.string.credcam_evaluationitem_color);
		}
		return _scoreColorException;
	}
	
	
	@Expose(serialize = true, deserialize = false)
	private IScore _scorePosture;

	protected IScore posture() {
		if (_scorePosture == null) {
			_scorePosture = new ScoreWeight(appraise.scorePose,
					weightPosture,R.string.credcam_evaluationitem_pose);
		}
		return _scorePosture;
	}

	@Expose(serialize = true, deserialize = false)
	private IScore _scoreFacePosition;

	protected IScore faceSizeAndAllocation() {
		if (_scoreFacePosition == null) {
			// The weight 30 is given here as a literal rather than one of the constants above.
			_scoreFacePosition = new ScoreWeight(100, 30,R.string.credcam_evaluationitem_headposition);
		}
		return _scoreFacePosition;
	}

	/**
	 * Makes two passes: the first sums the weights, and the second has each item store and return
	 * its share. The cast throws ClassCastException for any IScore that is not a ScoreWeight.
	 * Because the arithmetic is done in float, an empty list or all-zero weights gives 0.0/0 =
	 * NaN, which casts to 0, so no exception is raised.
	 */
	private static int normalize(List<? extends IScore> list) {
		int result = 0;
		int tw = 0;
		for (IScore in : list) {
			tw += ScoreWeight.class.cast(in).weight();
		}
		for (IScore in : list) {
			result += ScoreWeight.class.cast(in).normalize(tw);
		}
		return result;
	}

	/**
	 * If any item fails isPass, 0 is returned before any item is normalized, so no child gets a
	 * normalizeScore. Otherwise this matches normalize.
	 */
	private static int normalizeVetoPower(List<? extends IScore> list) {
		int result = 0;
		int tw = 0;

		for (IScore in : list) {
			if (!in.isPass()) {
				return result;
			}
			tw += ScoreWeight.class.cast(in).weight();
		}

		for (IScore in : list) {
			result += ScoreWeight.class.cast(in).normalize(tw);
		}

		return result;
	}

	/**
	 * The pass rule: a weight <= 0 always passes; otherwise the score must be at least 60. For
	 * example, score 59 at weight 20 fails, and score 0 at weight 0 passes.
	 */
	public static class ScoreWeight implements IScore {
		public ScoreWeight(final int score, final int weight,int titleid) {
			this.score = score;
			this.weight = weight;
			this.pass = weight <= 0 || score >= 60;
			this.titleId = titleid;
		}

		int normalize(int totalWeight) {
			// The weight is a float, so score*weight/totalWeight is computed in float and then
			// truncated. For example, 80*20/165 = 9.69 becomes 9. The result is also stored, and
			// normalizeScore() returns 0 until this has run.
			return normalizeScore = (int) (score * this.weight / totalWeight);
		}

		@Expose(serialize = true, deserialize = false)
		private int normalizeScore;

		@Override
		public int normalizeScore() {
			return normalizeScore;
		}

		@Expose(serialize = true, deserialize = false)
		private final int score;
		@Expose(serialize = true, deserialize = false)
		final float weight;
		@Expose(serialize = true, deserialize = false)
		private boolean pass;
		@Expose(serialize = true, deserialize = false)
		private int titleId;
		@Override
		public boolean isPass() {
			return pass;
		}

		@Override
		public int score() {
			return score;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("score").append(":").append(this.score).append("\n");
			sb.append("weight").append(":").append(weight).append("\n");
			sb.append("normalizeScore").append(":").append(normalizeScore)
					.append("\n");
			return sb.toString();
		}

		@Override
		public float weight() {
			
			return weight;
		}

		@Override
		public int titleId() {
			return titleId;
		}

	}

	/**
	 * A composite item whose score is the normalized total of its children. With vetoPower set,
	 * any failing child forces that score to 0.
	 */
	public static class MutilScoreWeight extends ScoreWeight {

		public MutilScoreWeight(final int weight, List<IScore> scores,
				boolean vetoPower,int titleid) {
			// Normalizing here sets each child's normalizeScore before this object exists. The
			// composite's own pass flag then follows the children's total through the 60
			// threshold.
			super(vetoPower ? normalizeVetoPower(scores) : CredScores.normalize(scores),
					weight, titleid);
			this.scores = scores;
			this.power = vetoPower;
		}
		@Expose(serialize = true, deserialize = false)
		private List<IScore> scores;
		@Expose(serialize = true, deserialize = false)
		private boolean power;


		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer(super.toString());
			for (IScore ins : scores) {
				sb.append("\n\t").append(ins.toString());
			}
			return sb.toString();
		}

	}
}
