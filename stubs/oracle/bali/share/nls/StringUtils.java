// Stand-in for the BI Beans string helpers: '&' marks the mnemonic letter.
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

public class StringUtils
{
  public static String stripMnemonic(String s)
  {
    int i = s.indexOf('&');
    return (i < 0) ? s : s.substring(0, i) + s.substring(i + 1);
  }

  // The key code of the letter after '&', VK_UNDEFINED when there is none
  public static int getMnemonicKeyCode(String s)
  {
    int i = s.indexOf('&');
    if (i < 0 || i + 1 >= s.length())
      return KeyEvent.VK_UNDEFINED;
    return KeyEvent.getExtendedKeyCodeForChar(s.charAt(i + 1));
  }
}
