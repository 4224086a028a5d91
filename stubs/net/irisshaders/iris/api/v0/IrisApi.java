// Stand-in for the Iris/Oculus shader API: whether a shader pack is in use (ShaderPackCompat asks
// it by reflection); none is until the player turns one on (the host's shaderpack command).
package net.irisshaders.iris.api.v0;

public class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    public static boolean packInUse;

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return packInUse;
    }
}
