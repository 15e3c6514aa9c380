package journeymap.client.texture;

/** Stand-in for the size access JourneyMap adds to textures, plain: image presence and display size. */
public interface TextureAccess {

    boolean journeymap$hasImage();

    int journeymap$getWidth();

    int journeymap$getHeight();

    void journeymap$setDisplayWidth(int width);

    void journeymap$setDisplayHeight(int height);
}
