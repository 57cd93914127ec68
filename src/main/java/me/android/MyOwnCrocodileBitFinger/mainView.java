/*
 * Runs a finger-timing reflex game in a custom View. CrocodileTime is a 50 ms Handler loop that
 * advances counters and the jaw frame, then calls invalidate(); onDraw paints the current state
 * and also ends some phases itself. A round goes from the jaw opening to a sliding ready banner, a
 * 3-2-1 countdown, a random wait, then a safe or danger verdict. After danger, the jaw snaps shut:
 * lifting the finger while it closes scores by how open it still is, and still pressing when it
 * nearly shuts loses. Both methods share the flag and counter fields, so a phase starts when its
 * flag is set and ends when its counter hits a limit.
 */
package me.android.MyOwnCrocodileBitFinger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Random;

public class mainView extends View {
	/**
	 * Sound IDs passed to SoundPlay. ID_DANGER (5) also indexes the danger picture in showMessage,
	 * but the other IDs do not match that array: showMessage[0] is the ready banner.
	 */
	public static final int ID_ONE=0,ID_TWO=1,ID_THREE=2,ID_READY=3,ID_OPENMOUSE=4,ID_DANGER=5,ID_CLOSEMOUSE=6;
	
	/**
	 * Handed to mianActivity.Vibrate when the game is lost.
	 */
	mianActivity activity=new mianActivity ();
	//字体
	private Typeface mFace;            
	//画笔
	Paint myPaint;
	//文字画笔
	Paint wordPaint;
	
	/**
	 * Scale factors from the 640x960 design layout to the view's real size; every drawing
	 * rectangle multiplies design coordinates by them.
	 */
	float x,y;
	//文字图片
	Bitmap[] showMessage=new Bitmap[6];
	//鳄鱼图片
	Bitmap[] Crocodile=new Bitmap[8];
	//牙齿图片
	Bitmap[] toothImg=new Bitmap[8];
	//牙齿下的图片
	Bitmap[] toothdownImg=new Bitmap[8];
	//血的图片
	Bitmap blood;
	//分数图片
	Bitmap score;
	//游戏结束图片
	Bitmap gameover;
	//重置按钮图片
	Bitmap retrybutton;
	//菜单按钮
	Bitmap menubutton;
	//未完成背景框
	Bitmap noFinishbg;
	/**
	 * Created with the constructing thread's Looper, so CrocodileTime runs on that thread.
	 */
	public Handler myHandler = new Handler();
	//当前分数
	int Points=0;
	//最高得分
	int best;
	//获得的分数
	int getPoints=0;
	//判断被咬和不被咬
	boolean isBit=false,noFinish=false,Bit=false,fingerUp;
	//记录第一次调用safe or danger
	boolean dangerOnce=true,safeOnce=true;
	//鳄鱼的显示
	int CrocodileNum=1;
	
	//随机选择谁要动
	Random toothrandom;
	//随机选择获得安全或者危险
	Random showmess;
	int []tooth={0,1,2,3,4,5,6};
	//控制鳄鱼嘴巴打开和关闭的变量
	boolean openmouse=true;
	//区分三个牙齿
	int whichTooth1,whichTooth2,whichTooth3;
	
	/**
	 * showSorD is the random wait in ticks before the verdict appears; showSafeorDangerTime counts
	 * ticks since the verdict phase began.
	 */
	int showSorD,showSafeorDangerTime=0;
	
	//记录getSorD只首次获得
	boolean firstshowSafeorDanger=true;
	
	//通知准备的坐标
	float readyX1,readyX2;
	
	//张嘴计时
	int openmouseTime=0;
	
	/**
	 * Top, bottom and text baseline of the unfinished panel, which starts above the screen and
	 * slides down.
	 */
	float nofinishY1,nofinishY2=0,nofinishY3;
	
	/**
	 * Phase flags shared by the timer and onDraw. FIRST never returns to true, so the timer is
	 * started once per view.
	 */
	boolean getReady=false,FIRST=true,selectTooth=true,toastReady=false,
			count=false,showSafeorDanger=false,closemouse=false,success=true,
			zhendong=true,addPoints=false;
	/**
	 * Each counter is ticked by CrocodileTime while its phase flag is set.
	 */
	int closemouseTime=0,countTime=0,toastReadyTime=0;
	
	//牙齿的显示及升降状态
	boolean showtooth=false,tooth1Up=true,tooth2Up=true,tooth3Up=true,tooth4Up=true,
			tooth5Up=true,tooth6Up=true,tooth7Up=true;
	
	/**
	 * Decodes all pictures up front, so every later draw only scales them.
	 */
	public mainView(Context context,AttributeSet attrs) {
		super(context,attrs);		
		initBitmap();
	}
	
	/**
	 * Crocodile frames and tooth images use indices 1 to 7, leaving index 0 null. CrocodileTime
	 * resets CrocodileNum from 0 to 1 before it calls invalidate(), so onDraw never reaches that
	 * slot.
	 */
	public  void initBitmap(){
		
		// The loaded font is used for all score text drawn with wordPaint.
		mFace=Typeface.createFromAsset(this.getContext().getAssets(), "fonts/fontface.ttf");
		
		myPaint=new Paint();
		myPaint.setAntiAlias(true);
		//文字画笔
		wordPaint=new Paint();
		wordPaint.setAntiAlias(true);
		wordPaint.setColor(Color.YELLOW);
		wordPaint.setTypeface(mFace);
		//引入鳄鱼图片
		Crocodile[1]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile01);
		Crocodile[2]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile02);
		Crocodile[3]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile03);
		Crocodile[4]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile04);
		Crocodile[5]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile05);
		Crocodile[6]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile06);
		Crocodile[7]=BitmapFactory.decodeResource(getResources(), R.drawable.crocodile07);
		//		showMessage0是显示ready
		showMessage[0]=BitmapFactory.decodeResource(getResources(), R.drawable.ready);
		//		showMessage1是显示one 
		showMessage[1]=BitmapFactory.decodeResource(getResources(), R.drawable.one);
		//		showMessage2是显示two
		showMessage[2]=BitmapFactory.decodeResource(getResources(), R.drawable.two);
		//		showMessage3是显示three
		showMessage[3]=BitmapFactory.decodeResource(getResources(), R.drawable.three);
		//		showMessage4是显示安全
		showMessage[4]=BitmapFactory.decodeResource(getResources(), R.drawable.safe);
		//		showMessage5是显示危险
		showMessage[5]=BitmapFactory.decodeResource(getResources(), R.drawable.danger);
		//		血的图片
		blood=BitmapFactory.decodeResource(getResources(), R.drawable.blood);
		//		分数图片
		score=BitmapFactory.decodeResource(getResources(), R.drawable.score);
		//		游戏结束图片
		gameover=BitmapFactory.decodeResource(getResources(), R.drawable.gameover);
		//		重置按钮图片
		retrybutton=BitmapFactory.decodeResource(getResources(), R.drawable.retrybutton);
		//菜单按钮图片
		menubutton=BitmapFactory.decodeResource(getResources(), R.drawable.menubutton);
		//		未完成背景
		noFinishbg=BitmapFactory.decodeResource(getResources(), R.drawable.nofinish);
		//牙齿升起的图片
		toothImg[1]=BitmapFactory.decodeResource(getResources(), R.drawable.tooththreeleft);
		toothImg[2]=BitmapFactory.decodeResource(getResources(), R.drawable.toothtwoleft);
		// The three middle teeth share one raised and one lowered image.
		toothImg[3]=BitmapFactory.decodeResource(getResources(), R.drawable.toothone);
		toothImg[4]=BitmapFactory.decodeResource(getResources(), R.drawable.toothone);
		toothImg[5]=BitmapFactory.decodeResource(getResources(), R.drawable.toothone);
		toothImg[6]=BitmapFactory.decodeResource(getResources(), R.drawable.toothtworight);
		toothImg[7]=BitmapFactory.decodeResource(getResources(), R.drawable.tooththreeright);
		//牙齿落下的图片
		toothdownImg[1]=BitmapFactory.decodeResource(getResources(), R.drawable.tooththreeleftdown);
		toothdownImg[2]=BitmapFactory.decodeResource(getResources(), R.drawable.toothtwoleftdown);
		toothdownImg[3]=BitmapFactory.decodeResource(getResources(), R.drawable.toothonedown);
		toothdownImg[4]=BitmapFactory.decodeResource(getResources(), R.drawable.toothonedown);
		toothdownImg[5]=BitmapFactory.decodeResource(getResources(), R.drawable.toothonedown);
		toothdownImg[6]=BitmapFactory.decodeResource(getResources(), R.drawable.toothtworightdown);
		toothdownImg[7]=BitmapFactory.decodeResource(getResources(), R.drawable.tooththreerightdown);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed every draw, so a resize rescales the whole scene. For example, a 1280-wide
		// view gives x=2 and 80 px text.
		x=getWidth()/640.0f;
		y=getHeight()/960.0f;
		wordPaint.setTextSize((int)(40*x));
		
		
		if(FIRST){//首次绘制时启动计时
			FIRST=false;
			//延时
			myHandler.postDelayed(CrocodileTime, 1500);
			// The ready banner is 240 design units wide and starts just past the right edge.
			readyX1=640*x;
			readyX2=880*x;
//			未完成界面移动控制
			nofinishY1=-300*y;
			// The panel is 300 units tall, so it starts fully above the screen, with its text
			// baseline 155 units below its top.
			nofinishY3=-145*y;
		}	
		//绘制鳄鱼
		canvas.drawBitmap(Crocodile[CrocodileNum], null,new RectF(0, 0, 640*x, 960*y), myPaint);
		
		if(CrocodileNum>=2){//记录鳄鱼嘴的张开情况 当鳄鱼宽幅合适时牙齿跟着张合
			showtooth=true;
		}else{
			showtooth=false;
		}
		
		if(showtooth){
			if(tooth1Up){//绘制牙齿 当牙齿记录状态为上升时绘制升起的牙齿 当牙齿记录状态为下降时 绘制落下的牙齿
				canvas.drawBitmap(toothImg[1], null, new RectF(131*x, 655*y, 175*x, 705*y), myPaint);
			}else{
				// A lowered tooth keeps the same bottom edge, with its top 30 design units lower.
				canvas.drawBitmap(toothdownImg[1], null, new RectF(131*x, 685*y, 175*x, 705*y), myPaint);
			}
			if(tooth2Up){
				canvas.drawBitmap(toothImg[2], null, new RectF(181*x, 653*y, 228*x, 711*y), myPaint);
			}else{
				canvas.drawBitmap(toothdownImg[2], null, new RectF(181*x, 683*y, 228*x, 711*y), myPaint);
			}
			if(tooth3Up){
				canvas.drawBitmap(toothImg[3], null, new RectF(233*x, 655*y, 278*x, 712*y), myPaint);
			}else{
				canvas.drawBitmap(toothdownImg[3], null, new RectF(233*x, 685*y, 278*x, 712*y), myPaint);
			}
			if(tooth4Up){
				canvas.drawBitmap(toothImg[4], null, new RectF(286*x, 656*y, 334*x, 715*y), myPaint);
			}else{
				canvas.drawBitmap(toothdownImg[4], null, new RectF(286*x, 686*y, 334*x, 715*y), myPaint);
			}
			if(tooth5Up){
				canvas.drawBitmap(toothImg[5], null, new RectF(343*x, 655*y, 390*x, 712*y), myPaint);
			}else{
				canvas.drawBitmap(toothdownImg[5], null, new RectF(343*x, 685*y, 390*x, 712*y), myPaint);
			}
			if(tooth6Up){
				canvas.drawBitmap(toothImg[6], null, new RectF(400*x, 653*y, 446*x, 711*y), myPaint);
			}else{
				canvas.drawBitmap(toothdownImg[6], null, new RectF(400*x, 683*y, 446*x, 711*y), myPaint);
			}
			if(tooth7Up){
				canvas.drawBitmap(toothImg[7], null, new RectF(453*x, 655*y, 496*x, 705*y), myPaint);
			}else{
				canvas.drawBitmap(toothdownImg[7], null, new RectF(453*x, 685*y, 496*x, 705*y), myPaint);
			}
		}
		
		//分数显示
		canvas.drawText("分数:"+String.valueOf(Points),140*x,43*y, wordPaint);
		//最高显示
		canvas.drawText("最高:"+String.valueOf(best),342*x,43*y, wordPaint);
		if(toastReady){//通知准备，准备文字框的滑移
			if(toastReadyTime<=5||toastReadyTime>=15){//滑移函数，中间一段时间停住
				if(toastReadyTime==1){//声音播放
					SoundPlay.play(ID_READY, 0);
				}
				// Each draw inside the moving windows shifts the banner 88 design units left;
				// while the counter is 6 to 14 it holds still.
				readyX1=readyX1-88*x;
				readyX2=readyX2-88*x;
				// At count 20 the banner goes back off-screen and getReady is set.
				if(toastReadyTime==20){//时间记录
					toastReadyTime=0;
					toastReady=false;
					readyX1=640*x;
					readyX2=880*x;
					getReady=true;
				}	
			}
			canvas.drawBitmap(showMessage[0], null,new RectF(readyX1, 52*y, readyX2, 190*y), myPaint);
		}	
		//绘制3 2 1 开始的倒计时
		if(count){
			if(!fingerUp){
				if(countTime<=20){
					if(countTime==1){
						SoundPlay.play(ID_THREE, 0);
					}
					canvas.drawBitmap(showMessage[3], null,new RectF(200*x, 52*y, 440*x, 190*y), myPaint);
				}else if(countTime<=40){
					if(countTime==21){
						SoundPlay.play(ID_TWO, 0);
					}
					canvas.drawBitmap(showMessage[2], null,new RectF(200*x, 52*y, 440*x, 190*y), myPaint);
				}else if(countTime<=60){
					if(countTime==41){
						SoundPlay.play(ID_ONE, 0);
					}
					canvas.drawBitmap(showMessage[1], null,new RectF(200*x, 52*y, 440*x, 190*y), myPaint);
					if(countTime==60){
						count=false;
						countTime=0;
						showSafeorDanger=true;
					}
				}
			}else if(fingerUp){
				closemouse=true;
			}	
		}	
		//绘制随机得到的Safe 或者Danger
		if(showSafeorDanger){
			//随机分配 被咬 或者不被咬 
			if(firstshowSafeorDanger){
				firstshowSafeorDanger=false;
				showmess=new Random();
				// nextInt(61) gives a wait of 0 to 60 ticks, up to about three seconds.
				showSorD=showmess.nextInt(61);
			}
			//时间记录，当记录的时间对应随机到的时间时，开始显示
			if(showSafeorDangerTime>=showSorD){
				if(!fingerUp){
					if(Bit){
						if(dangerOnce){
							dangerOnce=false;
							SoundPlay.play(ID_DANGER, 0);
						}
						canvas.drawBitmap(showMessage[ID_DANGER], null,new RectF(190*x, 35*y, 440*x, 220*y), myPaint);
						//显示危险一帧之后判定被咬
						if(showSafeorDangerTime-showSorD>=1){
							isBit=true;
						}	
					}else{
						if(safeOnce){
							safeOnce=false;
						}
						canvas.drawBitmap(showMessage[4], null,new RectF(190*x, 35*y, 440*x, 220*y), myPaint);
					}
				} else {
					showSafeorDanger=false;
					showSafeorDangerTime=0;
					firstshowSafeorDanger=true;
				}
			}else if(fingerUp){
				//在显示之前抬起手指  未完成
				showSafeorDanger=false;
				showSafeorDangerTime=0;
				closemouse=true;
			}
		}	
		// success turns false only in CrocodileTime's bite branch, and the game-over overlay then
		// redraws every frame until chushihua.
		if(!success){
			//震动
			if(zhendong){
				zhendong=false;
				mianActivity.Vibrate(activity, 400L);
			}
			//在鳄鱼头上盖上血
			canvas.drawBitmap(blood, null, new RectF(0*x, 0*y, 640*x, 960*y), myPaint);
			//"游戏结束"
			canvas.drawBitmap(gameover, null,new RectF(180*x, 590*y, 605*x, 675*y), myPaint);
			//"分数"
			canvas.drawBitmap(score, null,new RectF(241*x, 693*y, 400*x, 746*y), myPaint);
			//"分数"的数值
			canvas.drawText(String.valueOf(Points),430*x,740*y, wordPaint);
			//"重试"按钮
			canvas.drawBitmap(retrybutton, null,new RectF(178*x, 785*y, 381*x, 875*y), myPaint);
			//在菜单按钮显示
			canvas.drawBitmap(menubutton, null,new RectF(405*x, 785*y, 608*x, 875*y), myPaint);			
		}	
		//"未完成"蒙版效果
		if(noFinish){
			// Slides 60 design units per draw until the bottom reaches 300: five steps from 0,
			// ending with the top at 0 and the baseline at 155.
			if(nofinishY2<300*y){
				nofinishY2 = nofinishY2 + 60*y;
				nofinishY1 = nofinishY1 + 60*y;
				nofinishY3 = nofinishY3 + 60*y;
			}
			canvas.drawBitmap(noFinishbg, null,new RectF(67*x, nofinishY1, 573*x, nofinishY2), myPaint);
			canvas.drawText(String.valueOf(Points),326*x,nofinishY3, wordPaint);
		}
		
		super.onDraw(canvas);
	}
	
	
	/**
	 * One tick of the game clock. Every phase block is checked on each tick, so a change made
	 * early, such as isBit, acts within the same tick. Counters advance after the phase blocks,
	 * and the redraw request and repost come last.
	 */
	public Runnable CrocodileTime=new Runnable(){
		@Override
		public void run() {
			//鳄鱼嘴巴张开
			if(openmouse){
				openmouseTime++;
				// The opening sound plays only on the first tick of each opening.
				if(openmouseTime==1){
					SoundPlay.play(ID_OPENMOUSE,0);
				}
				//				随机选择哪三个要动的牙齿
				if(selectTooth){
					selectTooth=false;
					toothrandom=new Random();
					whichTooth1=toothrandom.nextInt(7);
					whichTooth2=toothrandom.nextInt(7);
					whichTooth3=toothrandom.nextInt(7);
					// The draws are 0 to 6. If all three match, the fixed set 1, 3, 4 is used; if
					// one pair matches, one member is drawn again once. For example, 2,2,5 redraws
					// the first.
					if(whichTooth1==whichTooth2&&whichTooth2==whichTooth3){
						whichTooth1=1;
						whichTooth2=3;
						whichTooth3=4;
					}else if(whichTooth1==whichTooth2){
						whichTooth1=toothrandom.nextInt(7);
					}else if(whichTooth2==whichTooth3){
						whichTooth2=toothrandom.nextInt(7);
					}else if(whichTooth1==whichTooth3){
						whichTooth3=toothrandom.nextInt(7);
					}					
					Log.i("咬合牙齿1：", String.valueOf(whichTooth1));
					Log.i("咬合牙齿2：", String.valueOf(whichTooth2));
					Log.i("咬合牙齿3：", String.valueOf(whichTooth3));
				}	
				// The frame advances every second tick, so going from 1 to 8 takes 14 ticks, about
				// 0.7 s. Frame 8 has no bitmap, so it is clamped to 7 and the ready banner starts.
				if(openmouseTime%2==0){
					CrocodileNum++;
				}	
				if(CrocodileNum == 8){
					CrocodileNum=7;
					openmouseTime=0;
					openmouse=false;
					toastReady=true;
				}
			}
			// The jaw closes one frame every second tick; at frame 0 it goes back to 1 and the
			// unfinished panel appears.
			if(closemouse){
				getReady=false;
				closemouseTime++;
				if(closemouseTime==1){
					SoundPlay.play(ID_CLOSEMOUSE,0);
				}
				if(closemouseTime%2==0){
					CrocodileNum--;
					if(CrocodileNum == 0){
						CrocodileNum=1;
						closemouse=false;
						noFinish=true;
					}						
				}	
			}		
			// A bite closes one frame per tick, twice the normal closing speed.
			if(isBit){
				//				被咬后
				CrocodileNum--;
				// Still pressing once the jaw reaches frame 1 loses the game.
				if(CrocodileNum<=1){
					if(!fingerUp){
						success=false;
						Log.i("成败", "失败");						
					}	
				}	
				// Points are taken once, at the first tick after the finger is lifted, by the jaw's
				// frame then; later ticks must not lower them as the jaw keeps closing.
				if(success&&getPoints==0){
					//加分积分函数
					if(0<CrocodileNum && CrocodileNum<=2&&fingerUp){
						getPoints=100;
					}else	if(2<CrocodileNum && CrocodileNum<=3&&fingerUp){
						getPoints=150;
					}else	if(3<CrocodileNum && CrocodileNum<=4&&fingerUp){
						getPoints=200;
					}else	if(4<CrocodileNum && CrocodileNum<=5&&fingerUp){
						getPoints=250;
					}else	if(5<CrocodileNum && CrocodileNum<=6&&fingerUp){
						getPoints=300;
					}else	if(6<CrocodileNum && CrocodileNum<=7&&fingerUp){
						getPoints=350;
					}
					
				}			
				// The round ends on the tick the frame reaches 0, one tick after frame 1. The next
				// round's flags are reset here, but only a win starts the tally.
				if(CrocodileNum == 0){
					CrocodileNum=1;
					isBit=false;
					getReady = false;
					selectTooth=true;
					showSafeorDanger=false;
					Bit=false;
					
					if(success){
						addPoints=true;
					}
				}	
			}
			if(toastReady){
				toastReadyTime++;
			}
			if(count){
				countTime++;
			}
			if(showSafeorDanger){
				showSafeorDangerTime++;
			}	
			//成功后显示每次加5点的效果
			if(addPoints){
				// Moves 5 points per tick, so 250 takes 50 ticks, about 2.5 s. Once drained, best
				// is updated and the jaw reopens for the next round.
				if(getPoints>0){
					getPoints=getPoints-5;
					Points=Points+5;
				}else {
					getPoints=0;
					if(best<Points){
						best=Points;
					}
					addPoints=false;
					openmouse=true;
					dangerOnce=true;
				}
			}	
			// Reposting on every tick keeps the clock running across rounds and after game over.
			invalidate();
			myHandler.postDelayed(CrocodileTime, 50);
		}
	};
	
	
	/**
	 * Returns round and game state to the start for a retry, including Points. It leaves best,
	 * getPoints and addPoints unchanged and does not post the timer again; the running loop picks
	 * up openmouse on its next tick.
	 */
	public void chushihua(){
		isBit=false;
		Bit=false;
		CrocodileNum=1;
		openmouse=true;
		firstshowSafeorDanger=true;
		openmouseTime=0;
		getReady=false;
		selectTooth=true;
		toastReady=false;
		count=false;
		showSafeorDanger=false;
		// A lost round leaves the verdict counter where the bite happened; the next verdict must
		// wait its own random delay again.
		showSafeorDangerTime=0;
		closemouse=false;
		success=true;
		closemouseTime=0;
		countTime=0;
		toastReadyTime=0;
		zhendong=true;
		noFinish=false;
		// Uses the y from the last draw, so the panel restarts above the screen at the current
		// scale.
		nofinishY1=-300*y;
		nofinishY2=0;
		nofinishY3=-145*y;
		Points=0;
		dangerOnce=true;
		safeOnce=true;
	}

	/**
	 * Static and needs only a Context. Each clip is registered under the ID that the play calls in
	 * this class pass.
	 */
	public static void initSound(Context context){
		SoundPlay.initSounds(context);
		SoundPlay.loadSfx(context, R.raw.one,ID_ONE);
		SoundPlay.loadSfx(context, R.raw.two,ID_TWO);
		SoundPlay.loadSfx(context, R.raw.three,ID_THREE);
		SoundPlay.loadSfx(context, R.raw.getready,ID_READY);
		SoundPlay.loadSfx(context, R.raw.openmouse,ID_OPENMOUSE);
		SoundPlay.loadSfx(context, R.raw.danger,ID_DANGER);
		SoundPlay.loadSfx(context, R.raw.closemouse,ID_CLOSEMOUSE);
	}
}
