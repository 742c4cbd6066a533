/*
 * Plain holder with no methods; Model and Container stay null until they are assigned.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTModel;

/**
 * One of the spikes around the nucleus: its own model, so that each can be scaled from its own
 * frequency band, and the container that places it.
 */
public class SpikeClass {
    WTModel Model;
    WTContainer Container;
}
