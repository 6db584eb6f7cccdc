/*
 * Builds a list of randomly jittered points filling a sphere, or only its outer shell, around a
 * centre.
 */
package soltavex.shibapi.api.util;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.util.math.vector.Vector3d;

public class ShapeHelper {

    public static List<Vector3d> getSphereVectors(double xCenter, double yCenter, double zCenter, int radius, int density, int hollowRadius){
        List<Vector3d> positions = Lists.newArrayList();
        Vector3d centerVec = new Vector3d(xCenter, yCenter, zCenter);
        // Grid steps of 1.0 span centre minus radius to centre plus radius on each axis; only grid
        // points within radius are used.
        for (double xp = xCenter - radius; xp <= xCenter + radius; xp++) {
            for (double yp = yCenter - radius; yp <= yCenter + radius; yp++) {
                for (double zp = zCenter - radius; zp <= zCenter + radius; zp++) {
                    if (Math.pow((xCenter - xp), 2) + Math.pow((yCenter - yp), 2) + Math.pow((zCenter - zp), 2) <= Math.pow(radius, 2)) {
                        // Each such grid point yields density points, each offset per axis by
                        // getRandomNumberBetween(0.0F, 0.9F); density 0 gives an empty list.
                        for(int i = 0; i < density; i++){
                            Vector3d vec = new Vector3d(xp + com.pixelmonmod.pixelmon.api.util.helpers.RandomHelper.getRandomNumberBetween(0.0F,0.9F), yp + com.pixelmonmod.pixelmon.api.util.helpers.RandomHelper.getRandomNumberBetween(0.0F,0.9F), zp + com.pixelmonmod.pixelmon.api.util.helpers.RandomHelper.getRandomNumberBetween(0.0F,0.9F));
                            // Only points at least radius - hollowRadius from the centre survive:
                            // radius 5 with hollowRadius 2 keeps those 3 or more away, and
                            // hollowRadius at or above radius keeps every point.
                            if(centerVec.func_72438_d(vec) >= radius - hollowRadius) {
                                positions.add(vec);
                            }
                        }
                    }
                }
            }
        }
        return positions;
    }
}
