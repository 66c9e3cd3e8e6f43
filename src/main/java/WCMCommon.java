/**
 * Collection of utilities used by WCM.
 */
public class WCMCommon
{

}
