/*
 * Plain holder, with no methods or checks, pairing an asteroid's container with the coordinates it
 * rests at.
 */
import wildtangent.webdriver.WTContainer;

/**
 * One asteroid of the ring: its container and its resting place, which the music moves it up and
 * down from.
 */
public class AsteroidClass {
    WTContainer Container;
    float currentX, currentY, currentZ;
}
