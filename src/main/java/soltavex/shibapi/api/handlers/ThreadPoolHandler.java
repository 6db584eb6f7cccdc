/*
 * Shuts down every ShibaThreadPool listed by ShibaThreadPool.getPools() once the server has
 * stopped, so all registered pools close together.
 */
package soltavex.shibapi.api.handlers;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;

import soltavex.shibapi.api.util.ShibaThreadPool;

public class ThreadPoolHandler {

    @SubscribeEvent
    public void onShutdown(final FMLServerStoppedEvent event) {
        for (ShibaThreadPool pool : ShibaThreadPool.getPools()) {
            pool.shutdown();
        }
    }

}
