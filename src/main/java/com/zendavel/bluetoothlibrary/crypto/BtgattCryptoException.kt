package com.zendavel.bluetoothlibrary.crypto

/**
 * Cryptographic failure raised by [BtgattCrypto] primitives.
 */
class BtgattCryptoException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
