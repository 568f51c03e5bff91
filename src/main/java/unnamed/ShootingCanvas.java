/*
 * Runs a throwing mini game on an M3G scene. The constructor loads the world, hides the template
 * groups and scales the HUD images, and spawnTargets fills five target slots with groups chosen by
 * level. Each paint call draws one frame and advances the game: it renders the world, moves the
 * targets by the fishing scene's stage and casts a centre-screen ray at each target. It then
 * either animates a thrown shot (flight, landing or hit) or handles aiming, the power meter, the
 * timer and the touch keys. pointerPressed maps touch regions to key codes for handleAction, which
 * only sets flags and the firing state that later paint calls read, and resetProperty returns the
 * shot to aiming. spawnTargets must run before the first paint, because paint reads every target
 * slot without a null check.
 */
package unnamed;

import com.sensiblemobiles.efishing.GameSettings;
import com.sensiblemobiles.efishing.ScreenMath;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

public final class ShootingCanvas
{
	/**
	 * One Graphics3D shared through getInstance; paint binds it only around the render call and
	 * releases it before any 2D drawing.
	 */
	private Graphics3D g3daction = Graphics3D.getInstance();
	World	 world;
	/**
	 * Camera used both for picking and for the landing and hit camera moves.
	 */
	private Camera   c_bait3d = null;
	private RayIntersection 	  ri = null;
	private Mesh 					  m_ring = null;
	private Group 					  g_stone = null;
	private Group 					  g_lamp = null;
	private Group 					  g_case = null;
	private Group 					  g_tub = null;
	private Group 					  g_mirror = null;
	private Group 					  g_boat = null;
	private Group 		          g_tree = null;
	/**
	 * Copied from the camera once in the constructor; resetProperty moves g_boat back to this
	 * point, so it is where every throw starts.
	 */
	private float[] cameraTranslation = new float[3];
	private float[] treeOrientation = new float[4];
	private float[] boatTranslation = new float[3];
	GameCanvas canvas;
	public  ShootingController  controller;
	/**
	 * Five slots indexed by targetCount, so the array length and targetCount must stay equal.
	 */
	private FloatingSprite         targets[] = new FloatingSprite[5];
	private Group  ballobj = null;
	/**
	 * Either 0.0 (aiming) or 1.0 (shot running); only handleAction(-5) sets it to 1 and only
	 * resetProperty clears it.
	 */
	private   float 				  firing = 0.0f;

	private  	Image           shoot_imgs;
	private 	Sprite          impactSprite;
	private 	int 	        screenWidth;
	private 	int 	        screenHeight;
	/**
	 * Set to 1 when the pick ray meets a target closer than 0.05 during a shot; it stops the arc
	 * and starts the 20-frame hit animation.
	 */
	private 	byte 	        isHit;
	private    SoundEffect      _Sound;
	int                 score;
	int                 highscore;
	/**
	 * Starts at 200; paint switches to game over only when it is exactly 0.
	 */
	int                 time;
	int                 levelscore;
	int                 hitCount;

	private   Image            right;

	private   Image            left;

	private   Image            fright;

	private   Image            fleft;

	private   Image            up;

	private   Image            down;
	/********************power bar**********************************/

	private     int      meterheight;
	/**
	 * powerbar 1 means the meter is rising and meterup 1 means it is falling; the two flip at the
	 * top and bottom of the meter.
	 */
	private     byte     powerbar;
	private     byte     meterup;
	/**
	 * Meter step in pixels per frame, taken from the screen height and narrowed to a byte.
	 */
	private     byte     meter_band_H;
	/**
	 * Set to 1 on firing and back to 0 by resetProperty; the meter and charge move only while it
	 * is 0.
	 */
	private     byte     allow;
	private     float    ballPosY  = 0.0f;
	private     float    ballPosZ  = 0.0f;
	/**
	 * Launch and aim angle in degrees; sweeping keeps it between 30 and 54.5, while a flight
	 * lowers it 4 per frame.
	 */
	float    angle   = 45.0f;
	/**
	 * Angle at the moment of firing; it sets the landing threshold, and resetProperty restores
	 * angle to it so the aim survives a shot.
	 */
	private    float    ch_angle = 45.0f;
	/**
	 * Radius of each flight step; it starts at 0.1 and follows the meter by 0.04 per step, so the
	 * charge at firing sets how far g_boat moves per frame.
	 */
	private     float    chargeRange = 0.1f;
	private     byte     targetCount;   
	/**
	 * Points factor of the current shot, taken from the last flight step; a hit adds throwValue
	 * times 100.
	 */
	private     int      throwValue;

	/**
	 * Everything from the first image load to the key images sits in one try, so a failure at any
	 * step leaves the later fields null and only prints the stack trace.
	 */
	public ShootingCanvas(GameCanvas canvas,int wdt,int hgt)
	{
		isHit = 0;
		time = 200;
		targetCount = 5;
		powerbar = 1;
		allow = 0;

		this.canvas = canvas;
		this.screenWidth = wdt;
		this.screenHeight = hgt;

		try
		{
			shoot_imgs = Image.createImage("/B_S.png");
			// The strip is made five single frames wide, which the Sprite on the next line divides
			// back into five frames.
			shoot_imgs = ScreenMath.scaleImage(shoot_imgs, ScreenMath.percentOf(wdt, 15) * 5, ScreenMath.percentOf(wdt, 25));
			impactSprite = new Sprite(shoot_imgs, shoot_imgs.getWidth() / 5, shoot_imgs.getHeight());
			// The impact sprite is centred on percentOf(width, 53) with its bottom edge at
			// percentOf(height, 65); the hit score text uses the same anchor.
			impactSprite.setPosition(ScreenMath.percentOf(this.screenWidth, 53) - impactSprite.getWidth() / 2,
					ScreenMath.percentOf(this.screenHeight, 65)
							- impactSprite.getHeight());
			// Only the first root object of the file is used, and it must be a World or the cast
			// throws.
			world = (World) Loader.load("/Shooting.m3g")[0];

			try
			{

				// The numbers are user ids in the scene file; an id that is not found gives null
				// here, which throws at its first use below.
				c_bait3d = (Camera) world.find(110);
				m_ring = (Mesh) world.find(107);
				ballobj = (Group) world.find(124);

				g_stone = (Group) world.find(56);
				g_lamp = (Group) world.find(43);
				g_case = (Group) world.find(69);
				g_tub = (Group) world.find(82);
				g_mirror = (Group) world.find(95);
				g_boat = (Group) world.find(125);
				g_tree = (Group) world.find(126);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// These groups are hidden here; spawnTargets passes them to FloatingSprite and enables
			// each slot's sprite.
			g_stone.setRenderingEnable(false);
			g_lamp.setRenderingEnable(false);

			g_case.setRenderingEnable(false);

			g_mirror.setRenderingEnable(false);
			g_tub.setRenderingEnable(false);

			ballobj.setRenderingEnable(false);

			// Read before anything moves the camera, so it holds the camera's rest position.
			c_bait3d.getTranslation(cameraTranslation);
			g_tree.getOrientation(treeOrientation);

			_Sound = new SoundEffect();
			if (_Sound.soundOn == 1)
	        {
				_Sound.playSound("/Bomb.mid", 1, "audio/midi");
	        }

			right = Image.createImage("/res/game/RIghtkey.png");
			left = Image.createImage("/res/game/Liftkey.png");
			fleft = Image.createImage("/res/game/2xLiftkey.png");
			fright = Image.createImage("/res/game/2xRIghtkey.png");
			up = Image.createImage("/res/game/UPKey.png");
			down = Image.createImage("/res/game/DownKey.png");

			// Each key image is scaled to a square with percentOf(hgt, 10) on both sides.
			right = ScreenMath.scaleImage(right, ScreenMath.percentOf(hgt, 10),
					ScreenMath.percentOf(hgt, 10));

			left = ScreenMath.scaleImage(left, ScreenMath.percentOf(hgt, 10),
					ScreenMath.percentOf(hgt, 10));

			fleft = ScreenMath.scaleImage(fleft, ScreenMath.percentOf(hgt, 10),
					ScreenMath.percentOf(hgt, 10));

			fright = ScreenMath.scaleImage(fright, ScreenMath.percentOf(hgt, 10),
					ScreenMath.percentOf(hgt, 10));

			up = ScreenMath.scaleImage(up, ScreenMath.percentOf(hgt, 10),
					ScreenMath.percentOf(hgt, 10));

			down = ScreenMath.scaleImage(down, ScreenMath.percentOf(hgt, 10),
					ScreenMath.percentOf(hgt, 10));
                
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Outside the try, so the meter step and the controller are still set when loading fails
		// part way.
		meter_band_H = (byte) ScreenMath.percentOf(hgt, 2);
		controller = new ShootingController(canvas, this);
	}

	/** setting target **/

	public final void spawnTargets(byte k)
	{

		// Any existing target is removed from the world first, so a respawn never leaves a
		// duplicate node. The loop bound targetCount equals the array length of 5.
		for (int i = 0; i < targetCount; ++i)
		{

			if (targets[i] != null)
			{
				world.removeChild(targets[i].sprite);
				targets[i] = null;
			}

			// After the removal above this test always holds, so every slot is rebuilt on each
			// call.
			if (targets[i] == null)
			{

				Group group = null;
				// k picks the layout: 0 is five stones, 4 is five tubs, 1 to 3 and 5 to 6 mix
				// stones, cases, lamps and tubs, and any k above 6 uses one of each kind including
				// the mirror. For k below 0 no branch matches and group stays null.
				if (k == 0)
				{
					if (i == 0)
					{

						group = g_stone;

					}
					else if (i == 1)
					{

						group = g_stone;

					}
					else if (i == 2)
					{

						group = g_stone;

					}
					else if (i == 3)
					{

						group = g_stone;

					}
					else if (i == 4)
					{

						group = g_stone;

					}

				}
				else if (k == 1)
				{
					if (i == 0)
					{

						group = g_stone;

					}
					else if (i == 1)
					{

						group = g_case;

					}
					else if (i == 2)
					{

						group = g_stone;

					}
					else if (i == 3)
					{

						group = g_case;

					}
					else if (i == 4)
					{

						group = g_stone;

					}

				}
				else if (k == 2)
				{
					if (i == 0)
					{

						group = g_stone;

					}
					else if (i == 1)
					{

						group = g_lamp;

					}
					else if (i == 2)
					{

						group = g_lamp;

					}
					else if (i == 3)
					{

						group = g_stone;

					}
					else if (i == 4)
					{

						group = g_lamp;

					}

				}
				else if (k == 3)
				{
					if (i == 0)
					{

						group = g_stone;

					}
					else if (i == 1)
					{

						group = g_lamp;

					}
					else if (i == 2)
					{

						group = g_case;

					}
					else if (i == 3)
					{

						group = g_stone;

					}
					else if (i == 4)
					{

						group = g_lamp;

					}

				}
				else if (k == 4)
				{
					if (i == 0)
					{

						group = g_tub;

					}
					else if (i == 1)
					{

						group = g_tub;

					}
					else if (i == 2)
					{

						group = g_tub;

					}
					else if (i == 3)
					{

						group = g_tub;

					}
					else if (i == 4)
					{

						group = g_tub;

					}

				}
				else if (k == 5)
				{
					if (i == 0)
					{

						group = g_tub;

					}
					else if (i == 1)
					{

						group = g_lamp;

					}
					else if (i == 2)
					{

						group = g_tub;

					}
					else if (i == 3)
					{

						group = g_tub;

					}
					else if (i == 4)
					{

						group = g_lamp;

					}

				}
				else if (k == 6)
				{
					if (i == 0)
					{

						group = g_tub;

					}
					else if (i == 1)
					{

						group = g_lamp;

					}
					else if (i == 2)
					{

						group = g_tub;

					}
					else if (i == 3)
					{

						group = g_stone;

					}
					else if (i == 4)
					{

						group = g_lamp;

					}

				}
				else if (k > 6)
				{
					if (i == 0)
					{

						group = g_stone;

					}
					else if (i == 1)
					{

						group = g_lamp;

					}
					else if (i == 2)
					{

						group = g_tub;

					}
					else if (i == 3)
					{

						group = g_case;

					}
					else if (i == 4)
					{

						group = g_mirror;

					}

				}
				// The same group object can go to several slots; FloatingSprite also receives the
				// slot index, this canvas and the level.
				targets[i] = new FloatingSprite(group, i, this, k);
				targets[i].sprite.setRenderingEnable(true);

			}
		}
	}

	/**
	 * Order per call: render 3D, revive targets, move and pick targets, then either the shot
	 * branch or the aiming branch, then the text. The 3D render comes first so all 2D drawing
	 * lands on top of it.
	 */
	public final void paint(Graphics graphics)

	{

		if ((g3daction != null) && (world != null))
		{

			g3daction.bindTarget(graphics);
			g3daction.render(world);
			g3daction.releaseTarget();
		}

		// Slot 3 is not part of this test; when slots 0, 1, 2 and 4 are all hidden, slots 0 and 4
		// are shown and made pickable again with frameCounter 500.
		if (targets[0].sprite.isRenderingEnabled() || targets[1].sprite.isRenderingEnabled()
				|| targets[2].sprite.isRenderingEnabled()
				|| targets[4].sprite.isRenderingEnabled())
		{
		}
		else
		{
			targets[0].frameCounter = 500;
			targets[4].frameCounter = 500;

			targets[0].sprite.setRenderingEnable(true);
			targets[4].sprite.setRenderingEnable(true);

			targets[0].sprite.setPickingEnable(true);
			targets[4].sprite.setPickingEnable(true);

		}
		ri = new RayIntersection();

		byte stage;

		for (int i = 0; i < targetCount; ++i)
		{
			// Stages 0 to 2 respawn, 3 and 4 only update, 5 to 9 also sway, and any other stage
			// leaves the target where it is.
			stage = (byte) targets[i].shootingCanvas.canvas.fishingScene.stage;
			if ((stage == 0) || (stage == 1) || (stage == 2))
			{
				targets[i].respawn();
			}
			else if ((stage == 3) || (stage == 4))
			{
				targets[i].update();
			}
			else if ((stage == 5) || (stage == 6))
			{
				targets[i].update();

				targets[i].sway();

			}
			else if ((stage == 7) || (stage == 8) || (stage == 9))
			{
				targets[i].update();
				targets[i].sway();

			}

			/***************** using for collision *****************/
			if (targets[i].sprite.pick(-1, 0.5f, 0.5f, c_bait3d, ri))
			{
				// The ray runs through the centre of the camera view (0.5, 0.5) with scope -1, so
				// any node matches; only during a shot does a close hit count.
				if (firing != 0.0f)
				{

					float distance = ri.getDistance();
					if (distance < 0.05)
					{
						isHit = 1;
						// The hit target is kept so the hit animation can tilt it and later
						// restore and hide it.
						target_used = targets[i].sprite;
						ballobj.setRenderingEnable(false);

					}
				}
			}
		}

		if (firing == 1.0f)
		{
			// The arc runs only until landing starts (impactFrame above 0) or a hit is found.
			if ((impactFrame == 0) && (isHit == 0))
			{

				ballobj.translate(0.0f, 0.0f, 0.1f);
				ballobj.translate(0.0f, 0.0f, -0.1f);
				// Each step moves along an arc of radius chargeRange. At r=0.1 and angle=45
				// both parts are about -0.0707, so g_boat moves by (0, -0.0707, +0.0707). Angle
				// then drops 4 degrees per frame.
				ballPosY = (float) (-(chargeRange) * Math.cos(Math.toRadians(angle)));
				ballPosZ = (float) (-(chargeRange) * Math.sin(Math.toRadians(angle)));
				angle -= 4.0f;
				g_boat.translate(0.0f, ballPosY, -(ballPosZ));

				// The cast truncates toward zero. With ballPosZ = -0.0707 this gives 0, and with
				// -0.354 it gives -3. The last value before a hit is what the hit's score multiplies by
				// 100.
				throwValue = (int) (ballPosZ * 10);
			}
			// Landing starts once angle passes -(ch_angle + 5). Fired at 45, angle goes 41, 37,
			// ... and first falls below -50 at -51, on the 24th step.
			if (angle < -(ch_angle + 5.0f))
			{
				g_boat.getTranslation(boatTranslation);

				// g_boat is pinned at z = -0.3 for the whole landing.
				g_boat.setTranslation(boatTranslation[0], boatTranslation[1], -0.3f);

				// The check comes before the increment, so the sound plays on the third landing
				// frame.
				if (impactFrame == 2 && GameSettings.soundOn == 1)
					_Sound.play(1, _Sound.player);
				impactFrame++;

				if (impactFrame <= 10)
				{
					// m_timer divides by three: with m_timer at 0, the sprite frame changes on
					// landing frames 3, 6 and 9, showing frames 0, 1 and 2.
					if (m_timer == 2)
					{
						impactSprite.setFrame(spriteFrame);
						spriteFrame++;
						m_timer = 0;

					}
					m_timer = (byte) (m_timer + 1);

					// The four roll steps (+5, -5, -5, +5 about z) sum to zero, so the camera roll
					// is back where it was after frames 4 and 8.
					if (impactFrame == 1 || impactFrame == 5)
					{
						c_bait3d.postRotate(5.0f, 0, 0, 1);

					}
					else if (impactFrame == 2 || impactFrame == 6)
					{
						c_bait3d.postRotate(5.0f, 0, 0, -1);

					}
					else if (impactFrame == 3 || impactFrame == 7)
					{
						c_bait3d.postRotate(5.0f, 0, 0, -1);

					}
					else if (impactFrame == 4 || impactFrame == 8)
					{
						c_bait3d.postRotate(5.0f, 0, 0, 1);
					}

					impactSprite.paint(graphics);
					// Ten steps of -0.01 move the ball 0.1 back in z, which the +0.1 on the
					// eleventh frame cancels before the reset.
					ballobj.translate(0.0f, 0.0f, -0.01f);
				}

				if (impactFrame > 10)
				{
					ballobj.translate(0.0f, 0.0f, 0.1f);
					resetProperty();

				}
			}
			// The hit animation runs for 20 frames. Only the first frame scores and pulls the
			// camera back 6 units with a 50 degree tilt. The branch below undoes this in reverse order.
			if (isHit == 1 && hitFrame < 20)
			{
				if (hitFrame == 0)
				{
					hitCount++;
					score+=(throwValue*100);
					c_bait3d.translate(0.0f, 0.0f, 6.0f);
					c_bait3d.postRotate(50.0f, -1, 0, 0);
				}

				// Over 20 frames the target turns 60 degrees and drops 2.0 in y, exactly what the
				// reset branch applies in reverse.
				target_used.preRotate(3f, -1, 0, 0);
				target_used.translate(0.0f, -0.1f, 0.0f);

				// The sound sits inside the m_timer test, so it plays only when hitFrame 2 falls
				// on a timer tick; with m_timer at 0 when the hit starts, frames 0 and 1 count it
				// to 2, and frame 2 both plays the sound and shows sprite frame 0.
				impactSprite.paint(graphics);

				// The check spriteFrame != 5 keeps the frame index inside the five-frame strip.
				if (m_timer == 2 && spriteFrame != 5)
				{              if (hitFrame == 2 && GameSettings.soundOn == 1)
			    		_Sound.play(1, _Sound.player);
					
					impactSprite.setFrame(spriteFrame);
					m_timer = 0;
					spriteFrame++;
				}
				m_timer = (byte) (m_timer + 1);
				hitFrame++;

				graphics.setColor(0xff0000);

				// hitFrame is already incremented, so the score text starts 3 pixels above the
				// sprite and rises to 60 pixels above it by frame 20.
				graphics.drawString("+"+throwValue*100, ScreenMath.percentOf(screenWidth, 53) - impactSprite.getWidth() / 2,ScreenMath.percentOf(this.screenHeight, 65) - impactSprite.getHeight()-hitFrame*3, 0);
			}

			else if (hitFrame >= 20 && isHit == 1)
			{
				hitFrame = 0;
				isHit = 0;
				throwValue = 0;
				c_bait3d.postRotate(50.0f, 1, 0, 0);
				c_bait3d.translate(0.0f, 0.0f, -6.0f);

				// Undoes the 60 degree tilt and 2.0 drop from the hit frames, then hides the
				// target and removes it from picking until it is revived.
				target_used.preRotate(60.0f, 1, 0, 0);
				target_used.translate(0.0f, 2.0f, 0.0f);
				target_used.setPickingEnable(false);
				target_used.setRenderingEnable(false);
				resetProperty();

			}

		}
		else
		{
			// The turn and sweep flags are tested in this order and only one acts per frame; a
			// turn rotates g_tree about z by 5 degrees when fastTurn is set, else by 1.
			if (turnLeft == 1 && firing == 0.0f)
			{
				if (fastTurn == 1)
					g_tree.postRotate(5.0f, 0, 0, 1);
				else
					g_tree.postRotate(1.0f, 0, 0, 1);

			}
			else if (turnRight == 1 && firing == 0.0f)
			{
				if (fastTurn == 1)
					g_tree.postRotate(5.0f, 0, 0, -1);
				else
					g_tree.postRotate(1.0f, 0, 0, -1);

			}
			else if (sweepLeft == 1 && angle < 53.0f && firing == 0.0f)
			{
				// From 45, sweeping up adds 1.5 while angle is below 53 and stops at 54.0;
				// sweeping down stops at 30.0 after ten steps, since its test needs more than 30.
				angle += 1.5f;
				m_ring.postRotate(2.0f, 0, 1.0f, 0);

			}
			else if (sweepRight == 1 && angle > 30.0f && firing == 0.0f)
			{
				angle -= 1.5f;
				m_ring.postRotate(2.0f, 0, -1.0f, 0);

			}

			// power meter swings between empty and half the screen height
			graphics.setColor(0x008000);
			// The bar grows up from the bottom edge, 5 pixels wide at four fifths of the width;
			// the red frame outlines its range from half the height to the bottom.
			graphics.fillRect(screenWidth - screenWidth / 5, screenHeight
					- meterheight, 5, meterheight);
			graphics.setColor(0xff0000);
			graphics.drawRect(screenWidth - screenWidth / 5, screenHeight / 2,
					5, screenHeight - screenHeight / 2);

			// The meter bounces: it rises until it reaches half the screen height, then falls back
			// to zero. Each step moves chargeRange by 0.04. With a band of 6 pixels and a half
			// height of 160, 27 steps raise the charge to about 1.18.
			if (meterheight >= screenHeight / 2 && powerbar == 1)
			{
				meterup = 1;
				powerbar = 0;
			}
			else if (meterheight <= 0 && meterup == 1)
			{
				meterup = 0;
				powerbar = 1;
			}

			if (powerbar == 1 && allow == 0)
			{
				// chargeRange and meterheight move together, so the charge at firing follows the
				// bar height.
				meterheight += meter_band_H;
				chargeRange +=0.04f;
			}
			else if (meterup == 1 && allow == 0)
			{
				chargeRange-=0.04f;
				meterheight -= meter_band_H;
			}
			/*****Game over Condition********/
			if (time == 0)
			{
				// time only drops by one per frame below, so it reaches exactly 0 without skipping
				// past it.
				canvas.state = canvas.stateGameOver;
			}

			controller.gOverCondition();

		// The key images and the time countdown are both inside this test, so without a touch
		// screen time keeps its value.
		if (GameSettings.touchScreen)
        {
			// Images are anchored BOTTOM | LEFT, so each y given is the image's bottom edge.
			graphics.drawImage(left, 0,
					screenHeight - ScreenMath.percentOf(screenHeight, 20), Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawImage(fright, 0,
					screenHeight - ScreenMath.percentOf(screenHeight, 40), Graphics.BOTTOM | Graphics.LEFT);

			graphics.drawImage(right, screenWidth
					- ScreenMath.percentOf(screenWidth, 10), screenHeight
					- ScreenMath.percentOf(screenHeight, 20), Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawImage(fleft, screenWidth
					- ScreenMath.percentOf(screenWidth, 10), screenHeight
					- ScreenMath.percentOf(screenHeight, 40), Graphics.BOTTOM | Graphics.LEFT);

			graphics.drawImage(up, screenWidth / 2 - up.getWidth() / 2,
					screenHeight, Graphics.BOTTOM | Graphics.LEFT);

			graphics.drawImage(down, screenWidth / 2 - up.getWidth() / 2,
					screenHeight - ScreenMath.percentOf(screenHeight, 20), Graphics.BOTTOM | Graphics.LEFT);

			time--;
        }
		}

		graphics.setColor(0xff0000);

		// The text sits below the ad banner.
		graphics.drawString("Time:" + time, 5,canvas.adBanner.getHeight()+10 , Graphics.TOP | Graphics.LEFT);
		graphics.drawString("points:" + score, 5, canvas.adBanner.getHeight()+30, Graphics.TOP | Graphics.LEFT);

		graphics.drawString("Hit:" + hitCount, 5, canvas.adBanner.getHeight()+50,
				Graphics.LEFT | Graphics.TOP);

	}

	private    byte    impactFrame = 0;

	private    byte spriteFrame = 0;
	private    byte    m_timer = 0;
	private    int     hitFrame;
	byte turnLeft;
	byte turnRight;
	byte sweepLeft;
	byte sweepRight;
	byte fastTurn;

	/**
	 * Returns the shot to aiming: charge and meter to empty, firing and allow off, angle back to
	 * the aim saved at firing, g_boat back to the start point, and the landing counters to zero.
	 * isHit, hitFrame and score are left as they are.
	 */
	private void resetProperty()
	{
		chargeRange = 0.1f;
		meterheight = 0;
		allow = 0;
		firing = 0.0f;
		angle = ch_angle;
		g_boat.setTranslation(cameraTranslation[0], cameraTranslation[1],
				cameraTranslation[2]);

		ballobj.setRenderingEnable(false);

		impactFrame = 0;
		spriteFrame = 0;
		m_timer = 0;
	}

	private Group  target_used = null;
	/**
	 * Regions are tested in order and the first match wins. The outer quarters split by height
	 * into two bands each (slow and fast turn), and the middle half has a bottom band (-1), a band
	 * above it (-2) and everything higher (-5, fire). Bounds are strict, so a touch exactly on a
	 * band edge or at x = 0 matches nothing.
	 */
	protected final void pointerPressed(int px, int py)
	{

		if (px > 0 && px < screenWidth / 4
				&& py > screenHeight - ScreenMath.percentOf(screenHeight, 35)
				&& py < screenHeight - ScreenMath.percentOf(screenHeight, 15))
		{
			handleAction(-3);
		}

		else if (px > 0 && px < screenWidth / 4 && py > screenHeight
				- ScreenMath.percentOf(screenHeight, 55)
				&& py < screenHeight - ScreenMath.percentOf(screenHeight, 35))
		{
			handleAction(Canvas.KEY_NUM4);

		}

		else if (px > screenWidth - screenWidth / 4
				&& py > screenHeight - ScreenMath.percentOf(screenHeight, 35)
				&& py < screenHeight - ScreenMath.percentOf(screenHeight, 15))
		{
			handleAction(-4);
		}

		else if (px > screenWidth - screenWidth / 4
				&& py > screenHeight - ScreenMath.percentOf(screenHeight, 55)
				&& py < screenHeight - ScreenMath.percentOf(screenHeight, 35))
		{
			handleAction(Canvas.KEY_NUM6);
		}

		else if (px > screenWidth / 4 && px < screenWidth
				- (screenWidth / 4)
				&& py > screenHeight - ScreenMath.percentOf(screenHeight, 15))
		{
			handleAction(-1);
		}

		else if (px > screenWidth / 4 && px < screenWidth
				- (screenWidth / 4)
				&& py > screenHeight - ScreenMath.percentOf(screenHeight, 35)
				&& py < screenHeight - ScreenMath.percentOf(screenHeight, 15))
		{
			handleAction(-2);
		}
		else if (px > screenWidth / 4 && px > screenWidth / 4
				&& px < screenWidth - (screenWidth / 4)
				&& py < screenHeight - ScreenMath.percentOf(screenHeight, 35))
		{
			handleAction(-5);
		}

	}

	/**
	 * Only sets state; paint acts on it on the following frames.
	 */
	protected final void handleAction(int keyCode)
	{

		switch (keyCode)
		{
		case -5:
			// A fire press while a shot is running is ignored; the current angle is saved as
			// ch_angle for the landing threshold and for resetProperty.
			if (firing == 0.0f)
			{
				allow = 1;
				firing = 1.0f;
				ballobj.setRenderingEnable(true);
				ch_angle = angle;
			}
			break;
		// Keys 4 and 6 give fast turns.
		case Canvas.KEY_NUM4:
		{
			fastTurn = 1;
			turnLeft=1;
		}

		break;
		case Canvas.KEY_NUM6:
		{
			fastTurn = 1;
			turnRight=1;
		}
		break;
		// -1 raises angle and -2 lowers it, within the limits checked in paint.
		case -1:
		{
			sweepLeft = 1;
		}

		break;

		case -2:
		{
			sweepRight=1;
		}

		break;
		// -3 and -4 leave fastTurn as it is, so the turn is slow only while fastTurn is 0.
		case -3:
		{
			turnLeft = 1;
		}
		break;
		case -4:
		{
			turnRight = 1;
		}
		break;
		}

	}

}
