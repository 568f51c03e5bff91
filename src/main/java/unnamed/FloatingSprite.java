/*
 * Drives one cloned scene node that sways and, on a counter, hides and reappears inside the
 * ShootingCanvas world. The constructor duplicates a template Group, places the copy at a random
 * position, adds it to the world and randomises its phase, counter and sway axis. update is a
 * per-call lifecycle timer, sway nudges the node along its axis, and respawn shows a hidden node
 * again at a new spot.
 */
package unnamed;

import com.sensiblemobiles.efishing.ScreenMath;

import javax.microedition.m3g.Group;

public final class FloatingSprite{
    Group sprite=null;    
    private float[] originalTranslation=new float[3];    
    private byte moveAxis=0; // 漂浮轴（0:Y轴，1:X轴）
    private byte phase=0; // 漂浮阶段
    private byte fixedY=0; // 是否固定Y坐标
    ShootingCanvas shootingCanvas;
    /**
     * Seeded from randomBetween(-300, 350), so copies reach the update thresholds at different
     * times.
     */
    int frameCounter=0;
    private int swayCounter;
    private byte swayDirection=0; // 摇摆方向（0:负方向，1:正方向）
    // 精灵的漂浮逻辑主要包括重生、摇摆和消失/重生判断
    public FloatingSprite(Group originalSprite,int index,ShootingCanvas shootingCanvas,int spriteType) {
    this.shootingCanvas=shootingCanvas;
    // Each instance owns a duplicate, so moving or hiding it leaves the template untouched; the
    // template's z is kept for every placement.
    sprite=(Group)originalSprite.duplicate();
    originalSprite.getTranslation(originalTranslation);
    float defaultX=ScreenMath.randomBetween(-11, 11);
    float defaultY=ScreenMath.randomBetween(-10, -3);
    System.out.println("1========"+defaultX+"2============="+defaultY);
    sprite.setTranslation(defaultX, defaultY,originalTranslation[2]);
    shootingCanvas.world.addChild(sprite);
    phase=(byte)ScreenMath.randomBetween(0, 1);    
    frameCounter=ScreenMath.randomBetween(-300, 350);    
    if(spriteType==5 || spriteType==6)
    {
     moveAxis=(byte)ScreenMath.randomBetween(1, 2);
    }
    else
     moveAxis=(byte)ScreenMath.randomBetween(0, 2);       
   // The template with user ID 95 sways only on Y and always keeps the template's own height, both
   // here and in respawn.
   if(originalSprite.getUserID()==95)
   {
    moveAxis=0;       
    fixedY=1;
    sprite.setTranslation(defaultX, originalTranslation[1],originalTranslation[2]);   
   }     
   // Gives each clone its own ID, its index plus 1000.
   sprite.setUserID(index+1000);   
    }

    /**
     * The counter runs up to 650, is set to -1 and is incremented to 0 on the same call with phase
     * 1. On the next call the node hides. It stays hidden until the counter reaches 350, where
     * respawn shows it. So each cycle is about 350 calls hidden and 300 shown.
     */
    public final void update() {
        if(phase==1&&frameCounter==0)
        {
            sprite.setPickingEnable(false);
            sprite.setRenderingEnable(false);
        }
        else if(frameCounter==350)
        {
         respawn();  
         phase=0;
        }
        else if(frameCounter==650)
        {
         frameCounter=-1; 
         phase=1;
        }
       frameCounter++;
    }

    public final void sway() {
        // Moves 0.1 units per call, and only for axis values 0 (Y) and 1 (X) while the node is
        // rendering.
        if(moveAxis==0&&swayDirection==0&&sprite.isRenderingEnabled())
            sprite.translate(0.0f, -0.1f,0.0f);
          else  if(moveAxis==0&&swayDirection==1&&sprite.isRenderingEnabled())
            sprite.translate(0.0f, 0.1f,0.0f);
          else  if(moveAxis==1&&swayDirection==0&&sprite.isRenderingEnabled())
            sprite.translate(-0.1f, 0.0f,0.0f);
          else  if(moveAxis==1&&swayDirection==1&&sprite.isRenderingEnabled())
            sprite.translate(0.1f, 0.0f,0.0f);
        // Direction flips after the move, so the first cycle steps 26 times negative and later
        // cycles step 25 times each way, about 2.5 units.
        if(swayCounter==25)
        {
   
         swayDirection=1;
        }
        else if(swayCounter==50)
        {
        swayDirection=0; 
        swayCounter=0;
        }
        swayCounter++;        
    }
    /*
     * 仅在隐藏时重新启用拾取和渲染，并随机放置到新位置
     */

    final void respawn() {
       if(!sprite.isRenderingEnabled())
       {
        sprite.setPickingEnable(true);
        sprite.setRenderingEnable(true);   
        float defaultX=ScreenMath.randomBetween(-11, 11);
        float defaultY=ScreenMath.randomBetween(-10, -3);
        if(fixedY==1)
         sprite.setTranslation(defaultX,originalTranslation[1],originalTranslation[2]);
        else
        sprite.setTranslation(defaultX, defaultY,originalTranslation[2]);
       }    
    }
}
