/*
 * Package-private class with no members beyond the default constructor.
 */
package com.lanvanor.png;

class PNGEncoderClosure
{
}
