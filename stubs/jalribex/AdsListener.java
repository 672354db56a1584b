/*
 * Stand-in for the ad service SDK's listener interface, which is not part of this program.
 */
package jalribex;

import java.util.Vector;

/**
 * Told the outcome of an ad request.
 */
public interface AdsListener
{
	/**
	 * An ad arrived: element 0 is its Image, element 1 its URL.
	 */
	void adsReceived(Vector ad);

	void adsReceivedError(int error);
}
