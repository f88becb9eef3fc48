/*
 * Turns measurements of a captured photo, read from an EvaluateResult, into 0–100 sub-scores using
 * thresholds from CameraProfile, and folds them into one weighted total. evaluate() calls each
 * scoring method once. Each method builds its IScore on first call and caches it in a field, so
 * later calls and toString see the same object. Composite checks (background, posture, face
 * position) wrap several ScoreWeight parts in a MutilScoreWeight, whose own score is the weighted
 * share of its parts and can be zeroed when any part fails. Several curves go through
 * percentTo100Expr or percentTo100Log, and most results are clamped to 0–100 before being wrapped.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.RectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件照评分
 */
public class CredPhotoEvaluator {
	@Expose(serialize = false , deserialize = false)
	private static final String TAG = "CredPhotoEvaluator";

    //综合计分列表
    @Expose(serialize = false , deserialize = false)
	private List<IScore> scores;

	//早起照片
	@Expose(serialize = true , deserialize = false)
	private IScore scoreEarlyPhoto;
	//图片格式
	@Expose(serialize = true , deserialize = false)
	private IScore scoreRGB;
	//JPEG 压缩程度
	@Expose(serialize = true , deserialize = false)
	private IScore scoreJPEGCompress;
	//照片容量
	@Expose(serialize = true , deserialize = false)
	private IScore scorePhotoCapacity;
	//照片尺寸
	@Expose(serialize = true , deserialize = false)
	private IScore scorePhotoSize;
	//背景复杂(标签)
	@Expose(serialize = true , deserialize = false)
	private IScore scoreBackgound;
	//照片边框
	@Expose(serialize = true , deserialize = false)
	private IScore scoreBorder;
	//清晰度
	@Expose(serialize = true , deserialize = false)
	private IScore scoreFocus;
	//面部是否清晰
	@Expose(serialize = true , deserialize = false)
	private IScore scoreFaceClear;
	//倾斜度
	@Expose(serialize = true , deserialize = false)
	private IScore scoreSkew;

	//亮度
	@Expose(serialize = true , deserialize = false)
	private IScore scoreBrightness;
	//颜色异常
	@Expose(serialize = true , deserialize = false)
	private IScore scoreColorException;
	//姿态 包括面部重心偏移
	@Expose(serialize = true , deserialize = false)
	private IScore scorePosture;
	//人脸位置大小
	@Expose(serialize = true , deserialize = false)
	private IScore scoreFacePosition;

	/**
	 * Supplies every measurement the scoring methods read; the no-argument constructor leaves it
	 * null.
	 */
	@Expose(serialize = false , deserialize = false)
	private final EvaluateResult evaluate;

    @Expose(serialize = false , deserialize = false)
	private final CameraProfile cameraProfile;


    /**
     * A zero weight drops a check from the total and makes its ScoreWeight pass whatever its
     * score; the six fixed checks all use it.
     */
    @Expose(serialize = false , deserialize = false)
	private final static int weightEarlyPhoto = 0;

    @Expose(serialize = false , deserialize = false)
	private final static int weightRGB = 0;

    @Expose(serialize = false , deserialize = false)
	private final static int weightJPEGCompress = 0;

    @Expose(serialize = false , deserialize = false)
	private final static int weightPhotoCapacity = 0;

    @Expose(serialize = false , deserialize = false)
	private final static int weightPhotoSize = 0;

    /**
     * The nonzero top-level weights are 10 here, 15 for skew and 20 for six checks, summing to
     * 145, the divisor normalize() uses for the total.
     */
    @Expose(serialize = false , deserialize = false)
	private final static int weightBackgound = 10;

    @Expose(serialize = false , deserialize = false)
	private final static int weightBorder = 0;

    @Expose(serialize = false , deserialize = false)
	private final static int weightFocus = 20;

    @Expose(serialize = false , deserialize = false)
	private final static int weightFaceClear = 20;

    @Expose(serialize = false , deserialize = false)
	private final static int weightSkew = 15;

    @Expose(serialize = false , deserialize = false)
	private final static int weightBrightness = 20;

    @Expose(serialize = false , deserialize = false)
	private final static int weightColorException = 20;

    @Expose(serialize = false , deserialize = false)
	private final static int weightPosture = 20;

	@Expose(serialize = false , deserialize = false)
	private final static int subWeightEyeCenterPosition = 50;

    @Expose(serialize = false , deserialize = false)
	private final static int weightFacePosition = 20;

    /**
     * -1 means the total has not been computed yet.
     */
    @Expose(serialize = false , deserialize = false)
	private int totalScore  = -1;

    //log(100)
	@Expose(serialize = false , deserialize = false)
    private final static double  HANDRED_FORLOG = Math.log(100);



    /**
     * Thresholds come from the profile returned by CameraProfile.get(); the scores list starts
     * empty and is filled only by evaluate().
     */
    public CredPhotoEvaluator(EvaluateResult evaluate) {
		this.evaluate = evaluate;
		this.cameraProfile = CameraProfile.get();
		this.scores = new ArrayList<>();
	}

	public CredPhotoEvaluator() {
		this(null);
	}

	/**
	 * 计算总分,只计算一次
	 */
	public int evaluate(){
		// Only the first call builds the list; sub-scores already computed by direct calls are
		// reused from their cache fields.
		if(totalScore < 0){
			scores.add(earlyPhoto());
			scores.add(jpegCompress());
			scores.add(rgb24Score());
			scores.add(brightness());
			scores.add(focus());
			scores.add(colorExection());
			scores.add(posture());
			scores.add(backgroundComprex());
			scores.add(borderScore());
			scores.add(clarityScore());
		 	scores.add(skew());
			scores.add(photoSize());
			scores.add(faceSizeAndAllocation());
			scores.add(photoCapacity());
			// Each share truncates on its own (2000/145 → 13, 1000/145 → 6, 1500/145 → 10), so
			// with every weighted sub-score at 100 the total comes to 94.
			totalScore = normalize(scores);
		}
		return totalScore;
	}

	//log(10)
	@Expose(serialize = false , deserialize = false)
	private final double ZERO_FOREXPR = Math.log(10);

	/**
	 * 倾斜度
 	 */
	public IScore skew(){
		if(scoreSkew == null){
			// dr is the eye-line length from getOrignalFace() divided by the frame width.
			double dr = RectUtils.distance(evaluate.getOrignalFace().eyeLine())/evaluate.getFrameWidth();
			float threshold2 = cameraProfile.thresholdSkewFarDistance();
			float threshold1 = cameraProfile.thresholdSkewNearDistance();
			int score;
			Log.w(TAG, String.format("dr %s , near %s  far %s",dr, threshold1, threshold2));
			// At or below the far threshold the score is 110 − 10·10^(r/5) with r = (near −
			// dr)/(near − far): r = 0 gives 100 and r = 1 (dr at far) gives 94.
			if(dr <= threshold2){
				score = percentTo100Expr(5 , (threshold1 - dr)/(threshold1-threshold2) );
			}else{
				// Above a positive far threshold, dr/far exceeds 1, so percentTo100Expr(0.5, …) is
				// below −890, this branch exceeds 100, and the clamp below makes it 100.
				score = 100 -percentTo100Expr(0.5f , dr/ threshold2 );
			}
			Log.w(TAG, String.format("score %s , + %s  - %s",score , (threshold1 - dr)/(threshold1-threshold2) , dr/ threshold2) );
			// The clamp also bounds the first branch: r above about 5.2 would go negative and r
			// below 0 would exceed 100.
			scoreSkew = new ScoreWeight(Math.max(0 ,Math.min(100 ,score) ) , weightSkew );
		}
		return scoreSkew;
	}

	/**
	 *  背景复杂					<br/>
	 *
	 *
	 *  重心
	 *
	 *
	 */

	public IScore backgroundComprex(){
		if(scoreBackgound == null){
			// The local list shadows the field; the field is assigned only once the composite is
			// built.
			List<IScore> scoreBackgound = new ArrayList<>();
			// Gravity (50) and complexity (60) sum to 110 with no veto: gravity 92 and complexity
			// 75 give 92·50/110 → 41 plus 75·60/110 → 40, total 81.
			scoreBackgound.add(new ScoreWeight(
				normalizationGravity(),
				/*weight*/50
			));

			scoreBackgound.add(new ScoreWeight(normalizationComplexity()  ,60));
			this.scoreBackgound = new MutilScoreWeight(weightBackgound , scoreBackgound , false);
		}
		return this.scoreBackgound;
	}

	/**
	 * 背景复杂
	 */
	private int normalizationComplexity() {
		int score = 0;
		if(evaluate.isBackgroundComplexityOk()){

		}
		//容错
		if(evaluate.isBackgroundDark()){
			return score;
		}
		double result = evaluate.getBackgroundComplexityScore();

		Log.w(TAG , String.format("complexity %s " ,result ));
		// The ok flag wins over the numeric value; a negative value without it scores a flat 60.
		if(evaluate.isBackgroundComplexityOk()){
			score = 100;
		}else if(result <0){
			score = 60;
		}else{
			long extreme = cameraProfile.thresholdBackgroundComplexityExtreme();
			// Each base of 20×extreme costs one point: extreme 1000 gives base 20000, and a result
			// of 500000 rounds to factor 25, score 75; past 100 bases the score floors at 0.
			long base =  extreme * 20;
			long factor =   Math.round(result/base) ;

			score = (int) Math.max(0,    (100 - factor   ) );

			Log.w(TAG , String.format("complexity %s score %s , threshold %s , factor %s"  ,result , score , base, factor));
		}
		return score;
	}


	/**
	 * 		重心偏差
	 * 		求标准差 ,评分
	 */
	private int normalizationGravity() {
		org.opencv.core.Point  full = evaluate.getFullGravity();
		org.opencv.core.Point  head = evaluate.getHeadGravity();
		org.opencv.core.Point  body = evaluate.getBodyGravity();

		float min = Float.MAX_VALUE;
		List<Float> vertices = new ArrayList<>();
		// Only the x coordinates of the available points are compared; a null point is left out.
		if(full != null){
			float delta = (float) full.x;
			min = Math.min(min , delta);
			vertices.add(delta);
		}
		if(head != null){
			float delta = (float) head.x;
			min = Math.min(min , delta);
			vertices.add(delta);
		}

		if(body!= null){

			float delta = ((float) body.x);
			min = Math.min(min , delta);
			vertices.add(delta);
		}

		float sum = 0;
		for(Float in : vertices){
			sum = sum + (in - min ) * (in - min );
		}
		// The root-mean-square spread from the smallest x is rounded to a whole number, then
		// divided by that x. Example: x = 200, 201, 202 gives squares 0, 1, 4, √(5/3) ≈ 1.29 → 1,
		// deviation 1/200 = 0.005.
		float deviation = (float) Math.round( Math.sqrt(sum /vertices.size())) /min;
		// percentTo100Expr(0.02, 0.005) = 110 − 10·10^0.25 ≈ 92; deviation 0 gives 100, and about
		// 0.021 or more gives 0 after clamping.
		int score = Math.min(100 , Math.max(0 , percentTo100Expr( 0.02f , deviation) ) ) ;

		// The log prints the three gravity points as they are, so a missing point shows as null.
		Log.w(TAG, String.format("full %s , head %s, body %s , avg %s, score %s",full ,head ,body,deviation,score));
		return score;
	}

	/**
	 *  清晰度
	 */
	public IScore focus(){

		if(scoreFocus == null){
			// A NaN focus switches to the sharpness branch, where a lower value scores higher.
			float focus = Double.valueOf(evaluate.getFocus()).floatValue();
			if(!Float.isNaN(focus)){
				float threshold = cameraProfile.thresholdSharpness();	//阀值
				float threshold2 =threshold * 1.5f ;
				float threshold1 =threshold * 0.7f ;
				int score ;
				// Piecewise linear around threshold t: 1.5t maps to 100, t to 60, 0.7t to 0. With
				// t = 100, focus 125 gives 60 + round(25·40/50) = 80, and 85 gives 60 −
				// round(15·60/30) = 30.
				if(focus >= threshold ){
					score = 60 + Math.round((focus - threshold)*40/(threshold2 - threshold));
				}else{
					score = 60 - Math.round((threshold - focus)*60/(threshold-threshold1));
				}
				score = Math.min(100 , Math.max(0 , score ));
				scoreFocus = new ScoreWeight(score , weightFocus );
			}else{
				float sharpness = evaluate.getSharpness();
				float threshold = cameraProfile.thresholdSharpness2Max() ;
				float threshold1 = cameraProfile.thresholdSharpness2Min();
				int score ;

				if(sharpness <= threshold1 ){			//100
					score = 100;
				}else if(sharpness <= threshold ){		 //60-100 , 60
					// Between the min and max thresholds the score falls linearly from 100 to 60.
					score = 60 + Math.round(  (threshold-sharpness) *40 /  (threshold - threshold1 ) );
				}else if(sharpness <= 2 * threshold ){ //也用百分比
					// Past max, the excess ratio (s − max)/max feeds the exponential curve scaled
					// by 0.6: ratio 0 gives 60, 0.8 gives 6, and about 0.83 or more gives 0.
					// Beyond twice max the score is 0 outright.
					score = (int) (0.6f * Math.max(0 , percentTo100Expr(0.8f , (sharpness - threshold)/threshold) ));
				}else{
					score = 0;
				}
				score = Math.min(100 , Math.max(0 , score ));
				scoreFocus = new ScoreWeight(score , weightFocus );
			}
		}
		return scoreFocus;
	}

	/**
	 *  面部清晰度(对比度)				<br/>
	 */
	public IScore clarityScore(){
		if(scoreFaceClear == null){

			int clarity = evaluate.getContrast();
			int threshold = cameraProfile.thresholdContrast();
			int score ;
			// At or above threshold t, the base-100 log of the percent excess maps into 60–100
			// (1.1t → 50 → 80, 2t → 100). Below t it maps into 0–60 (0.1t → 30, 0.5t → 50). The
			// float cast applies before division, so the ratio is not integer-truncated.
			if(clarity >= threshold){
				score = (int)(0.4f *percentTo100Log( (float)(clarity - threshold) /threshold *100) + 60);
			}else{
				score =(int)( 0.6f *percentTo100Log( (float)clarity /threshold*100));
			}
			score = Math.min(100 , Math.max(0 , score ));
			scoreFaceClear =  new ScoreWeight(score , weightFaceClear );
		}
		return scoreFaceClear;
	}

	/**
	 * 面部亮度						<br/>
	 */
	public IScore brightness(){
		if(scoreBrightness == null){
			int score = faceBrightness();
			scoreBrightness = new ScoreWeight( score , weightBrightness  );
		}
		return scoreBrightness;
	}

	private int faceBrightness() {
		int brightness = evaluate.getFaceBrightAvg();
		// Distance from 128 costs more when darker (30) than brighter (20). delta/3 is integer
		// division, so |delta| ≤ 2 scores 100; 140 gives 100 − 20·√4 = 60, and 80 gives 100 −
		// 30·√16, floored at 0.
		int delta = brightness - 128;
		return  (int) Math.max(0 , 100.0-(delta < 0 ? 30 : 20) * Math.sqrt( Math.abs( delta/3 )));
	}

	/**
	 * 整体颜色例外 <br/>
     */
	public IScore colorExection(){
		if(scoreColorException == null){
			// Pass/fail only: true scores 100 and false scores 0, which fails the 60 pass mark
			// under weight 20.
			int score =  evaluate.getColorException().castNormalize() ?  100 : 0;
			scoreColorException = new ScoreWeight(score , weightColorException );
		}
		return scoreColorException;
	}

	/**
	 *  姿态	<br/>
	 *  双眼水平与重心偏移
	 */
	public IScore posture(){
		if(scorePosture == null){
			List<IScore> sub = new ArrayList<>(2);
			// Eye alignment (50) and gravity (30) sum to 80 with veto. Either part under 60 zeroes
			// posture; otherwise 100 and 80 give 62 + 30 = 92.
			sub.add(new ScoreWeight(normalizationEyeHorizontal() , 50));
			// backgroundComprex() also calls normalizationGravity, so each evaluation computes and
			// logs gravity twice.
			sub.add(new ScoreWeight(normalizationGravity() , 30));
			scorePosture = new MutilScoreWeight(weightPosture, sub , true);		//一票否决能力
		}
		return scorePosture;
	}

	private int normalizationEyeHorizontal() {
		//思路, 人脸区域中心跟 人眼重心对比 ,双眼水平夹角数据
		Face face = evaluate.getFace();
		Rect headf = RectUtils.rectf(RectUtils.cafrect(face.head));
		RectF eyef = RectUtils.cafrect(new org.opencv.core.Rect(face.getEyeLeft(),face.getEyeRight()));
		int base = headf.centerX();
		int eyeX = (int) eyef.centerX();
		// delta is the gap between head-box and eye-box centre x as a percent of head width. The
		// penalty is e^delta − 1, so 2% costs 6 points and about 4.6% or more gives 0.
		double delta = Math.abs(base - eyeX )/ Double.valueOf( headf.width() ).doubleValue()*100;
		int base2 = Double.valueOf(Math.expm1(delta)).intValue();
		int score = Math.abs(100 -  Math.min(base2 , 100)) ;
		double deg = Math.abs(RectUtils.eyesAngel(face.eyeLine()));
		Log.w(TAG,"eyedegree " + deg);
		// The eye-line angle costs e^(deg/0.8) − 1 points: 2 gives 89, and about 3.7 or more gives
		// 0. The lower of the two sub-scores is returned.
		int scoreDeg = 100 - Math.min(Double.valueOf(Math.expm1(deg / 0.8f)).intValue() , 100) ;
		return Math.min(score , scoreDeg);
	}

	/**
	 *  人脸大小，位置				<br/>
	 *  人脸帧内位置 	 	<br/>
	 *
	 *  根据人脸中心与帧中心距离偏差,计算比率
	 */
	public IScore faceSizeAndAllocation(){
		if(scoreFacePosition == null){
			// Its single part has weight 50 and normalize divides by 50, so the composite's score
			// equals that part's score.
			List<IScore> scores = new ArrayList<>(2);
			scores.add(normalizationFaceSizeAndAllocation());
			scoreFacePosition = new MutilScoreWeight(weightFacePosition , scores , false);
		}
		return scoreFacePosition;
	}

	private IScore normalizationFaceSizeAndAllocation(){
		//宽高之中选择最大误差率,
		float frameWidth = evaluate.getFrameWidth();
		float frameHeight = evaluate.getFrameHeight();
		Face face = evaluate.getOrignalFace();
		double deltaX = Math.abs(frameWidth/2 - face.center.x);
		double deltaY = Math.abs(frameHeight/2 - face.center.y);
		float deltaXThreshold = cameraProfile.thresholdEyeCenterXTolerance();
		float deltaYThreshold = cameraProfile.thresholdEyeCenterYTolerance();

		double vertical = deltaX / frameWidth;
		double horizontal = deltaY / frameHeight;
		// The tolerance doubled is the curve's t1, so an offset equal to the tolerance scores 110
		// − 10·√10 ≈ 78 and twice the tolerance scores 10. Example: width 1000, centre x 550,
		// tolerance 0.05 → offset 0.05 → 78; the worse axis decides.
		int scoreX = percentTo100Expr(deltaXThreshold*2 ,vertical);
		int scoreY = percentTo100Expr(deltaYThreshold*2 , horizontal);
		int score = Math.max(0 ,Math.min(scoreX , scoreY));
		return new ScoreWeight(score , 50);
	}

	/**
	 * 偏差按指数映射为分数: 110 - 10 * 10^(delta / t1)
	 */
	private int percentTo100Expr(float t1 , double delta){
		// exp(ln10/t1·delta) equals 10^(delta/t1), so delta 0 gives 100, delta t1 gives 10, about
		// 1.04·t1 gives 0, and negative delta gives up to 110; nothing is clamped here.
		return  (int) ( 110  - Math.exp(( ZERO_FOREXPR /t1 * delta ) ) * 10);
	}

	/**
	 * 百分比按 log(delta)/log(100) 映射为分数, 最大 100
	 */
	private static int percentTo100Log(double delta){
		// Non-positive input returns 0; inputs between 0 and 1 give negative results, and inputs
		// of 100 or more cap at 100.
		if(delta <= 0){
			return 0;
		}

		int number = (int)(Math.log(delta) /HANDRED_FORLOG * 100);
		return Math.min(100 , number);
	}


	/**
	 * This and the five methods below build fixed score-0 entries with weight 0, so they pass and
	 * add nothing to the total.
	 */
	public  IScore earlyPhoto(){
		if(scoreEarlyPhoto == null){
			scoreEarlyPhoto = new ScoreWeight(0  , weightEarlyPhoto  );
		}
		return scoreEarlyPhoto;
	}
	public  IScore rgb24Score(){
		if(scoreRGB == null){
			scoreRGB = new ScoreWeight( 0 , weightRGB  );
		}
		return scoreRGB;
	}

	public  IScore jpegCompress(){
		if(scoreJPEGCompress == null){
			scoreJPEGCompress = new ScoreWeight( 0 , weightJPEGCompress  );
		}
		return scoreJPEGCompress;
	}
	public  IScore photoCapacity(){
		if(scorePhotoCapacity == null){
			scorePhotoCapacity = new ScoreWeight( 0 , weightPhotoCapacity  );
		}
		return scorePhotoCapacity;
	}

	public  IScore photoSize(){
		if(scorePhotoSize == null){
			scorePhotoSize = new ScoreWeight( 0 , weightPhotoSize  );
		}
		return scorePhotoSize;
	}

	public  IScore borderScore(){
		if(scoreBorder == null){
			scoreBorder = new ScoreWeight( 0 , weightBorder  );
		}
		return scoreBorder;
	}

	public static interface IScore{
		public boolean isPass();

		public int normalizeScore();

		public int score();

		public float weight();
	}


	/**
	 * normalizeScore stays 0 until normalize(sum) is called while the list holding this score is
	 * combined.
	 */
	public static class ScoreWeight implements IScore{
		//分数
		@Expose(serialize = true , deserialize = false)
		private int normalizeScore;

		@Expose(serialize = true , deserialize = false)
		final float weight;

		@Expose(serialize = true , deserialize = false)
		private boolean pass;
		@Expose(serialize = true , deserialize = false)
		private final int score;

		public ScoreWeight(int score , int weight){
			this.score = score;
			this.weight = weight;
			// Passes when the weight is 0 or the score is at least 60.
			this.pass = !(weight > 0) || score >= 60;
		}

		/**
		 * 归一化处理
		 */

		int normalize(int sum){
			// The share is score·weight/sum truncated, e.g. 80·20/145 = 11.03 → 11; it is stored
			// for normalizeScore().
			normalizeScore = (int) (this.score *this.weight / sum);
			return  normalizeScore;
		}

		@Override
		public int normalizeScore() {
			return  normalizeScore;
		}

		@Override
		public boolean isPass() {
			return pass;
		}

		/**
		 * 原始分数
		 */
		@Override
		public int  score(){
			return  score;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("score").append(":").append(score).append("\n");
			sb.append("weight").append(":").append(weight).append("\n");
			sb.append("normalizeScore").append(":").append(normalizeScore).append("\n");
			return sb.toString();
		}

		@Override
		public float weight() {
			return weight;
		}
	}


	/**
	 * Every element must be a ScoreWeight or subclass, or the cast throws ClassCastException. Each
	 * element's share is stored on it as a side effect, and the shares are summed.
	 */
	private static int normalize( final List<? extends IScore> scores){
		int sum = 0;
		for(IScore score : scores){
			sum  += ScoreWeight.class.cast(score).weight;
		}
		int totalScore = 0;
		for(IScore score : scores){
			totalScore += ScoreWeight.class.cast(score).normalize(sum);
		}

		return totalScore;
	}

	/**
	 * Returns 0 at the first failing element, before any share is stored, so all parts keep
	 * normalizeScore 0; zero-weight parts always pass.
	 */
	private static int normalizeVetoPower( final List<? extends IScore> scores) {
		int sum = 0;
		for(IScore score : scores){
			if(score.isPass()){
				sum += ScoreWeight.class.cast(score).weight;
			}else {
				return 0;		//否决更小的 分数
			}
		}
		int totalScore = 0;
		for(IScore score : scores){
			totalScore += ScoreWeight.class.cast(score).normalize(sum);
		}

		return totalScore;
	}



	/**
	 * 多项加权分数, 可选一票否决权
	 */
	public static class MutilScoreWeight extends  ScoreWeight{

		@Expose(serialize = true , deserialize = false)
		private   List<IScore> scores;
		@Expose(serialize = true , deserialize = false)
		private  boolean power;

		/**
		 * The combined score is computed before super() stores it, so the pass flag tests that
		 * score against 60 under the outer weight. The CredPhotoEvaluator qualifier is needed
		 * because the inherited normalize(int) hides the outer static method by name.
		 */
		public MutilScoreWeight(int weight , List<IScore> scores , boolean vetoPower) {
			super(vetoPower ? normalizeVetoPower(scores) : CredPhotoEvaluator.normalize(scores) , weight);
			this.scores = scores;
			this.power = vetoPower;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer( super.toString() );
			for(IScore score : scores){
				sb.append("\n\t").append( score.toString());
			}
			return sb.toString();
		}

	}


	@Override
	public String toString() {
		// Sections print in a fixed numbered order; a sub-score not yet computed prints as null.
		StringBuffer sb = new StringBuffer();
		sb.append(" --------------CredPhotoEvaluator-----------").append("\n").append("\n");
		sb.append("1、scoreEarlyPhoto").append(":").append("\n").append(scoreEarlyPhoto).append("\n").append("\n");
		sb.append("2、scoreRGB").append(":").append("\n").append(scoreRGB).append("\n").append("\n");
		sb.append("3、scoreJPEGCompress").append(":").append("\n").append(scoreJPEGCompress).append("\n").append("\n");
		sb.append("4、scorePhotoCapacity").append(":").append("\n").append(scorePhotoCapacity).append("\n").append("\n");
		sb.append("5、scorePhotoSize").append(":").append("\n").append(scorePhotoSize).append("\n").append("\n");
		sb.append("6、scoreBackgound").append(":").append("\n").append(scoreBackgound).append("\n").append("\n");
		sb.append("7、scoreBorder").append(":").append("\n").append(scoreBorder).append("\n").append("\n");
		sb.append("8、scoreFocus").append(":").append("\n").append(scoreFocus).append("\n").append("\n");
		sb.append("9、scoreFaceClear").append(":").append("\n").append(scoreFaceClear).append("\n").append("\n");
		sb.append("10、scoreSkew").append(":").append("\n").append(scoreSkew).append("\n").append("\n");
		sb.append("11、scoreBrightness").append(":").append("\n").append(scoreBrightness).append("\n").append("\n");
		sb.append("12、scoreColorException").append(":").append("\n").append(scoreColorException).append("\n").append("\n");
		sb.append("13、scorePosture").append(":").append("\n").append(scorePosture).append("\n").append("\n");
		sb.append("14、scoreFacePosition").append(":").append("\n").append(scoreFacePosition).append("\n").append("\n");
		sb.append(" -------------------------------------").append("\n").append("\n");
		return  sb.toString();
	}

}
