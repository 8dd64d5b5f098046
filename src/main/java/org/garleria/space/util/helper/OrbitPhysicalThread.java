package org.garleria.space.util.helper;

import java.util.List;

import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Vector3d;

/**
 * Moves the bodies of every server space world under their mutual gravity. Every 50 ms the thread advances them by
 * core_tick_time milliseconds of space time, so the base of 50 runs in real time and a larger value runs faster;
 * nothing moves while pause is set.
 */
public class OrbitPhysicalThread extends Thread {
    private static final long PERIOD_MILLIS = 50;
    /**
     * Volatile, so a change from another thread is seen by the loop at its next period.
     */
    public static volatile boolean pause = false;
    public static volatile double core_tick_time = 50;
    private static OrbitPhysicalThread thread;
    private volatile boolean running = true;

    private OrbitPhysicalThread() {
        super("Orbit Physical Thread");
        // A daemon thread never keeps the JVM alive.
        setDaemon(true);
    }

    public static synchronized void StartThread() {
        // Stopping first leaves at most one thread. Each start clears pause and rereads the tick
        // time from the config.
        StopThread();
        pause = false;
        core_tick_time = SpaceModCommonConfig.Core_TICK_TIME.get();
        thread = new OrbitPhysicalThread();
        thread.start();
    }

    public static synchronized void StopThread() {
        if (thread == null) return;
        thread.running = false;
        // The interrupt wakes the thread from its sleep, and the join makes sure no step runs
        // after this returns.
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Keeps the caller's interrupt status.
            Thread.currentThread().interrupt();
        }
        thread = null;
    }

    public static synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    @Override
    public void run() {
        while (running) {
            if (!pause) {
                for (SpaceWorld spaceWorld : SpaceWorld.getAllSpaceWorldServer()) {
                    // Milliseconds become seconds: 50 gives 0.05 s each period, which is real
                    // time, and 500 runs ten times faster. The period does not include the time
                    // the steps take.
                    step(spaceWorld, core_tick_time / 1000);
                }
            }
            try {
                Thread.sleep(PERIOD_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One step of time seconds: each body's acceleration is the sum of G m / r² towards every other body, then each
     * body moves by it.
     */
    public static void step(SpaceWorld spaceWorld, double time) {
        // Read every step, so a config change applies at once.
        double G = SpaceModCommonConfig.Gravitation_GRAVITATIONAL_CONSTANT.get();
        List<CelestialBody> bodies = spaceWorld.getAllCelestialBody();
        // All positions are taken before any body moves. Every pull then uses the same instant,
        // and the list order does not matter.
        Vector3d[] positions = bodies.stream().map(CelestialBody::getPos).toArray(Vector3d[]::new);
        for (int i = 0; i < bodies.size(); i++) {
            Vector3d acceleration = new Vector3d();
            for (int j = 0; j < bodies.size(); j++) {
                Vector3d r = new Vector3d(positions[j]).sub(positions[i]);
                double distance = r.length();
                // Skips the body itself and any body at the same point, where the distance would
                // be 0.
                if (i != j && distance > 0) {
                    // G m r / d³ has magnitude G m / d². With G = 1, m = 8 and d = 2 that is 1. A
                    // body of mass 0 pulls nothing.
                    acceleration.fma(G * bodies.get(j).getMass() / (distance * distance * distance), r);
                }
            }
            bodies.get(i).setAcceleration(acceleration);
        }
        // Moves bodies only after every acceleration is set.
        bodies.forEach(body -> body.step(time));
    }
}
