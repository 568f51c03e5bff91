/*
 * Top-level game canvas that switches between a fishing scene, a shooting scene and full-screen
 * message, pause, help and ad screens, chosen by the byte state field. paint draws the current
 * screen plus its soft-key labels. keyPressed and pointerPressed route input to the active scene
 * before applying soft-key rules, and touches in the bottom corners become key codes -6 and -7.
 * Leaving a screen through an ad sets stateAd and stores the destination in previousState or
 * pendingCallback, which advertisementsCallBack reads when the ad ends. A Timer started in the
 * constructor runs FrameTask every 30 ms.
 */
package unnamed;

import com.sensiblemobiles.efishing.EnjoyFishingMidlet;
import com.sensiblemobiles.efishing.FishingBoard;
import com.sensiblemobiles.efishing.ScoreStore;
import com.sensiblemobiles.efishing.ScreenMath;
import com.sensiblemobiles.efishing.ScreenSize;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements CommandListener, smapps.AdListener {
	private static int screenWidth;
	private static int screenHeight;
	private byte stateIdle = 0; // 正常游戏状态
	public byte stateLevelUp = 1;
	public byte stateGameOver = 2;
	private byte stateAd = 3;
	public byte stateSkip = 4;
	private byte statePaused = 5;
	private byte stateFishing = 6;
	private byte stateGameCome = 7;
	/**
	 * Play begins in the fishing scene.
	 */
	public byte state = stateFishing; // 当前游戏状态
	/**
	 * Holds the state to restore after an ad, and it is also read by pointerReleased. stateSkip
	 * here sends the player to the help screen once the ad ends.
	 */
	private byte previousState = stateIdle;

	// 子模块：射击核心、广告、计时器
	public ShootingCanvas game; // 射击场景
	public smapps.AdBanner adBanner; // 广告横幅
	private Timer timer; // 游戏主循环线程

	public static GameCanvas instance; // 单例实例
	// 各种提示图片（关卡升级、游戏结束等）
	private Image levelUpImage;
	private Image gameOverImage;
	private Image gameComeImage;
	private Image pauseImage;
	/**
	 * Set to -11 when key -7 leads into an ad, so the callback hands control to the main canvas
	 * instead of restoring previousState. It is reset to -1 after every callback.
	 */
	private int pendingCallback = -1; // 广告回调待处理操作
	public FishingBoard fishingScene; // 钓鱼场景
	private Command backCommand; // 返回命令（部分机型）
        public ScoreStore helpText; // 跳过界面的滚动文本
	private FrameTask timerTask; // 帧更新任务


	public GameCanvas() {
		try {
			setFullScreenMode(true); // 全屏模式
			instance = GameCanvas.this;
			screenWidth = getWidth();
			screenHeight = getHeight();
			helpText=new ScoreStore();
			// 适配部分手机仅有返回键为命令
			if (EnjoyFishingMidlet.isNokiaAsha501()) {
				backCommand = new Command("BACK", Command.BACK, 1);
				this.addCommand(backCommand);
				this.setCommandListener(this);
			}

			// 初始化广告横幅
			adBanner = smapps.AdBanner.create(EnjoyFishingMidlet.midlet, screenWidth,screenHeight, this, this,EnjoyFishingMidlet.isRFWP);
			adBanner.setActive(false); // 初始隐藏广告

			adBanner.setBackgroundColor(0xC0C0C0); // 广告背景色
			// The help text starts 2 percent in from the left and 10 pixels below the banner.
			helpText.setPosition(ScreenMath.percentOf(screenWidth, 2), adBanner.getBannerHeight() + 10);
			helpText.setSize(ScreenMath.percentOf(screenWidth, 80), screenWidth - 30);
			helpText.textColor = 0xffffff;
                        
			// 加载各种UI图片并缩放适配屏幕
			levelUpImage = Image.createImage("/res/game/levelUp.png");
			gameOverImage = Image.createImage("/res/game/gameOver.png");
			gameComeImage = Image.createImage("/res/game/gameCome.png");
			pauseImage = Image.createImage("/res/game/pauseImg.png");
			// Artwork is rescaled only when the screen differs from the ScreenSize reference
			// dimensions; otherwise it is used as loaded.
			if (screenHeight != ScreenSize.HEIGHT || screenWidth!= ScreenSize.WIDTH) {
				levelUpImage = ScreenMath.scaleImage(levelUpImage,ScreenMath.percentOf(screenWidth, 100),ScreenMath.percentOf(screenHeight, 25));
				gameOverImage = ScreenMath.scaleImage(gameOverImage,ScreenMath.percentOf(screenWidth,100),ScreenMath.percentOf(screenHeight, 25));
				gameComeImage = ScreenMath.scaleImage(gameComeImage,ScreenMath.percentOf(screenWidth,100),ScreenMath.percentOf(screenHeight, 25));
				pauseImage = ScreenMath.scaleImage(pauseImage,ScreenMath.percentOf(screenWidth,100),ScreenMath.percentOf(screenHeight, 25));

			}

			// 初始化钓鱼场景和射击场景
                        fishingScene=new FishingBoard(screenWidth, screenHeight, 9,this);
                

			game = new ShootingCanvas(this, screenWidth, screenHeight);
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 启动帧更新定时器（30ms一帧，约33fps）
		timerTask = new FrameTask(GameCanvas.this);
		if (timer == null) {
			timer = new Timer();
			// schedule with a period runs at a fixed delay, so a slow frame pushes later frames
			// back instead of bunching them.
			timer.schedule(timerTask, 0, 30);
		}
	}



	/**
	 * 绘制入口
	 * 根据状态以选择要绘制的内容并处理画面
	 * 
	 * @param g
	 */
	protected final void paint(Graphics g) {
		// Value 2 tells advertisementsCallBack and commandAction that this canvas is showing. With
		// 1, callbacks are forwarded to the main canvas.
		EnjoyFishingMidlet.callBackJuggar = 2;
		adBanner.setActive(false);
		if (state == stateIdle) {
			game.paint(g);

		} else if (state == stateLevelUp) {
			g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2,g.HCENTER | g.VCENTER);
			g.setColor(0x808080);
			// The height works out to screenHeight plus the image height (320 + h on a 320-pixel
			// screen), so the bar reaches past the bottom edge and is clipped.
			g.fillRect(0, screenHeight / 2 + levelUpImage.getHeight() * 3 / 4,screenWidth, (screenHeight / 2 + screenHeight)- screenHeight/2 + levelUpImage.getHeight() );
			g.setColor(0xff0000);
			g.drawString("Level Score:" + game.score, screenWidth / 2, screenHeight / 2 + levelUpImage.getHeight() * 3 / 4, g.HCENTER | g.TOP);
			g.drawString("Level High Score:" + game.highscore, screenWidth / 2,screenHeight / 2 + levelUpImage.getHeight() * 3/ 4 + 15, g.HCENTER | g.TOP);
		}

		else if (state == stateGameOver) {
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,g.HCENTER | g.VCENTER);
		}
		else if (state == stateGameCome) {
			g.drawImage(gameComeImage, screenWidth / 2, screenHeight / 2,g.HCENTER | g.VCENTER);
		} 
		
		else if (state == stateSkip) {
			g.setColor(0x808080);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0x00000);
			g.drawLine(0, adBanner.getBannerHeight() + 5, screenWidth, adBanner.getBannerHeight() + 5);
                        g.drawLine(0, screenHeight - (adBanner.getBannerHeight() + 5), screenWidth,
				screenHeight - (adBanner.getBannerHeight() + 5));
			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);
			g.setColor(0x0000ff);
			g.drawString("Skip", 5, screenHeight - 5, g.LEFT | g.BOTTOM);

			helpText.draw(g);
		} else if (state == statePaused) {
			g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2,g.HCENTER | g.VCENTER);			
		}
		else if (state == stateFishing) {
                    fishingScene.draw(g);
		}
		// Soft-key labels are drawn in every state except the help screen, and the full-screen ad
		// is drawn from this branch too.
		if (state != stateSkip) {			
			if (state == stateIdle) {
				g.setColor(0x0000ff);
				g.drawString("Pause", 5, screenHeight - 5, g.LEFT | g.BOTTOM);
				if (!EnjoyFishingMidlet.isNokiaAsha501()) {
					g.drawString("Back", screenWidth - 5, screenHeight - 5,g.RIGHT | g.BOTTOM);
				}
			} else if (state == statePaused) {
				g.setColor(0x800000);
				g.fillRect(0, screenHeight - 20, screenWidth, 20);
				g.setColor(0x0000ff);
				g.drawString("Resume", 5, screenHeight - 5, g.LEFT | g.BOTTOM);
			} 
			else if (state == stateGameCome) {
				g.setColor(0x0000ff);				
				if (!EnjoyFishingMidlet.isNokiaAsha501()) {
					g.drawString("Back", screenWidth - 5, screenHeight - 5,g.RIGHT | g.BOTTOM);
				}
			} 
                        else if (state == stateGameOver) {
				g.setColor(0x0000ff);
				g.drawString("TryAgain", 5, screenHeight - 5, g.LEFT | g.BOTTOM);
				if (!EnjoyFishingMidlet.isNokiaAsha501()) {
					g.drawString("Back", screenWidth - 5, screenHeight - 5,g.RIGHT | g.BOTTOM);
				}
			} else if (state == stateLevelUp) {
				g.setColor(0x0000ff);
				g.drawString("NextLevel", 5, screenHeight - 5, g.LEFT| g.BOTTOM);
				if (!EnjoyFishingMidlet.isNokiaAsha501()) {
					g.drawString("Back", screenWidth - 5, screenHeight - 5,g.RIGHT | g.BOTTOM);
				}
			}
			
			else if (state == stateAd) {

				adBanner.setFullScreen(true);

				// A false result means no ad was drawn, so the callback runs at once and the ad
				// state ends without being shown.
				boolean isRenderAdImg = adBanner.paintFullScreen(g);

				if (isRenderAdImg == false) {
					advertisementsCallBack(smapps.AdBanner.NO_AD_SHOWN);
				}
			}
		}
		// The banner goes on top of every screen other than the full-screen ad.
		if (state != stateAd) {
			adBanner.setFullScreen(false);
			adBanner.paint(g, 0, 0);
		}

	}

	public final void advertisementsCallBack(int type) {
		// While the main canvas is current, the callback is passed on to it and this canvas's
		// state is left unchanged.
		if (EnjoyFishingMidlet.callBackJuggar == 1) {
			EnjoyFishingMidlet.midlet.mainCanvas.advertisementsCallBack(type);
			return;
		}
		// An ad entered through key -7 ends in the main canvas, with this canvas reset to play.
		if (pendingCallback == -11) {
			state = stateIdle;
			EnjoyFishingMidlet.midlet.callMainCanvas();
		} else {
			state = previousState;
		}
		pendingCallback = -1;
		System.out.println("advertisementsCallBack");
	}

	public final void requestRepaint() {
		this.repaint();
	}

	protected final void pointerDragged(int x, int y) {
		if (state == stateFishing) {
                    fishingScene.handleDrag(y);
		}		
	}

	protected final void keyPressed(int keyCode) {
		if (state == stateFishing) {
                    fishingScene.handleKey(keyCode);
		} else if (state == stateIdle) {
			game.handleAction(keyCode);
		}

		// The active scene has already seen the key, so these soft-key rules apply on top of its
		// handling.
		switch (keyCode) {
		case -7:
			if (state == stateIdle || state == stateLevelUp
					|| state == stateGameOver || state == stateGameCome) {
				// From play, level-up, game-over or game-come screens, key -7 shows an ad and then
				// leaves for the main canvas.
				state = stateAd;
				pendingCallback = -11;
			}

			break;
		case -6:
			if (state == stateSkip) {
				state = stateIdle;

			} else if (state == stateGameOver) {
				// Try-again and next-level both go through an ad to the help screen and restart
				// the shooting controller; next-level also advances the fishing stage.
				previousState = stateSkip;
				state = stateAd;
				game.controller.restart();
			} else if (state == stateLevelUp) {
				previousState = stateSkip;
				state = stateAd;
				fishingScene.stage++;
				game.controller.restart();
			} else if (state == stateIdle) {
				state = statePaused;
			} else if (state == statePaused) {
				// previousState stateSkip lets the first pointer release after resuming keep the
				// movement flags.
				previousState = stateSkip;
				state = stateIdle;
			}

			break;
		case -2:
			if (state == stateSkip) {
				helpText.scrollDown();
			}
			// Down always takes focus away from the banner, after scrolling the help text on that
			// screen.
			adBanner.setFocus(false, false);
			break;
		case -1:
			// During play, up gives focus to the banner only when angle is at least 53; in
			// every other state it always does.
			if (state == stateIdle && game.angle >= 53) {
				adBanner.setFocus(true, false);
			} else if (state != stateIdle) {
				adBanner.setFocus(true, false);
			}
			if (state == stateSkip) {
				helpText.scrollUp();
			}
			break;
		}
		adBanner.keyPressed(keyCode);
		repaint();
	}

	protected final void keyReleased(int keyCode) {
          // Any key release stops every sweep and turn the shooting scene is doing.
          game.sweepRight = 0;
            game.sweepLeft = 0;
            game.turnLeft = 0;
            game.turnRight = 0;
            game.fastTurn = 0;		
	}

	protected final void pointerReleased(int x, int y) {
		// A release just after leaving the skip or pause screen sees previousState == stateSkip
		// and keeps the flags. Every release outside stateAd then resets previousState, so only
		// that one release is passed over and the screen that follows an ad is kept.
		if (state == stateIdle && previousState != stateSkip) {
			System.out.println("call pointerReleased");
			game.sweepRight = 0;
            game.sweepLeft = 0;
            game.turnLeft = 0;
            game.turnRight = 0;
            game.fastTurn = 0;
		}
		if (state != stateAd) {
			previousState = stateIdle;
		}
	}

	protected final void pointerPressed(int x, int y) {
		System.out.println(" pointerPressed " + x);
		// The scene receives the touch first, even when it lands in a corner soft-key zone.
		if (state == stateIdle) {
			game.pointerPressed(x, y);
		} else if (state == stateFishing) {
			fishingScene.handlePointer(x,y);
		}

		// A touch in the bottom-left corner zone, sized by percentOf of the screen, acts as key
		// -6.
		if (x < ScreenMath.percentOf(screenWidth, 25) && y > screenHeight - ScreenMath.percentOf(screenHeight, 8)) {

			System.out.println(" Touch On Back Button ");
			keyPressed(-6);
			repaint();
			return;
		}
		// The bottom-right zone acts as key -7 only on devices without the added back command;
		// those devices use commandAction instead.
		if (x > screenWidth - ScreenMath.percentOf(screenWidth, 25) && y > screenHeight - ScreenMath.percentOf(screenHeight, 8) && !EnjoyFishingMidlet.isNokiaAsha501()) {

			System.out.println(" Touch On Back Button ");
			keyPressed(-7);
			repaint();
			return;
		}

		// Only touches outside both corner zones reach the banner.
		adBanner.pointerPressed(x, y);
	}

	public final void commandAction(Command cmd, Displayable d) {
		// The back command acts as key -7 only while paint has set callBackJuggar to 2.
		if (cmd == backCommand) {
			if (EnjoyFishingMidlet.callBackJuggar == 2) {
				keyPressed(-7);
			}
		}
	}

}
