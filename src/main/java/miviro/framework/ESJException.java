package miviro.framework;

/**
 * The exception that the cipher interfaces throw.
 */
public class ESJException extends Exception
{
}
