/*
 * Checks the Factory from the AspectJ runtime. It covers how makeMethodSig turns its
 * colon-separated strings into classes and names, how makeSJP numbers static parts per factory and
 * records their source location, and how makeJP builds join points with zero or one argument.
 */
package org.aspectj.runtime.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.Test;

public class FactoryTest {

  @Test
  public void makeMethodSigDescribesTheMethod() {
    Factory factory = new Factory("Run.java", FactoryTest.class);
    // Each parameter type follows one path in makeClass: "int" comes from the primitive table,
    // java.util.List goes through the loader, "*" gives null, and an unknown name gives
    // ClassNotFoundException.class. The modifier string "9" is read as hexadecimal.
    MethodSignature sig = factory.makeMethodSig("9", "run", "org.aspectj.runtime.reflect.FactoryTest",
        "int:java.util.List:*:no.such.Type", "n:list:any:missing", "java.io.IOException", "void");
    assertEquals(9, sig.getModifiers());
    assertEquals("run", sig.getName());
    assertSame(FactoryTest.class, sig.getDeclaringType());
    assertArrayEquals(new Class[] {int.class, List.class, null, ClassNotFoundException.class},
        sig.getParameterTypes());
    assertArrayEquals(new String[] {"n", "list", "any", "missing"}, sig.getParameterNames());
    assertArrayEquals(new Class[] {IOException.class}, sig.getExceptionTypes());
    assertSame(void.class, sig.getReturnType());
    // a lexical class from the bootstrap loader falls back to Class.forName
    sig = new Factory("String.java", String.class)
        .makeMethodSig("a", "length", "java.lang.String", "", "", "", "org.aspectj.runtime.reflect.Factory");
    // "a" read as hexadecimal gives 10.
    assertEquals(10, sig.getModifiers());
    // Empty strings give zero-length arrays for types, names and exceptions, so their lengths add
    // up to 0.
    assertEquals(0, sig.getParameterTypes().length + sig.getParameterNames().length + sig.getExceptionTypes().length);
    assertSame(Factory.class, sig.getReturnType());
  }

  @Test
  public void makeSJPNumbersStaticPartsPerFactory() {
    Factory factory = new Factory("Run.java", Runnable.class);
    MethodSignature sig = factory.makeMethodSig("1", "run", "java.lang.Runnable", "", "", "", "void");
    for (int i = 0; i < 3; i++) {
      JoinPoint.StaticPart part = factory.makeSJP("kind" + i, sig, 7);
      // Ids follow call order from 0 on this factory. The file name, line and lexical class are
      // repeated on every part.
      assertEquals(i, part.getId());
      assertEquals("kind" + i, part.getKind());
      assertSame(sig, part.getSignature());
      assertSame(Runnable.class, part.getSourceLocation().getWithinType());
      assertEquals("Run.java", part.getSourceLocation().getFileName());
      assertEquals(7, part.getSourceLocation().getLine());
    }
    // A second factory keeps its own counter and starts again at 0.
    assertEquals(0, new Factory("X.java", Runnable.class).makeSJP("q", sig, 0).getId());
  }

  @Test
  public void makeJPHoldsTheJoinPoint() {
    Factory factory = new Factory("Run.java", Runnable.class);
    JoinPoint.StaticPart part = factory.makeSJP("method-call",
        factory.makeMethodSig("1", "run", "java.lang.Runnable", "", "", "", "void"), 1);
    Object thisObject = new Object();
    Object target = new Object();
    JoinPoint joinPoint = Factory.makeJP(part, thisObject, target);
    assertSame(part, joinPoint.getStaticPart());
    assertSame(thisObject, joinPoint.getThis());
    assertSame(target, joinPoint.getTarget());
    // The three-argument form carries an empty argument array, while the four-argument form wraps
    // its single argument in a one-element array.
    assertEquals(0, joinPoint.getArgs().length);
    Object arg = "arg";
    joinPoint = Factory.makeJP(part, thisObject, target, arg);
    assertSame(part, joinPoint.getStaticPart());
    assertArrayEquals(new Object[] {arg}, joinPoint.getArgs());
  }
}
