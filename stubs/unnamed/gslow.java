/*
 * Stand-in for ironSource's rewarded placement (obfuscated name gslow, package unnamed), handed to
 * the rewarded click and reward callbacks.
 */
package unnamed;

public class gslow {
}
