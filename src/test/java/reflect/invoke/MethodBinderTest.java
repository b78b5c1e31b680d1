package reflect.invoke;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import aop.core.reflect.Invoker;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import weave.model.api.calls.Calls.Invocable;

public class MethodBinderTest {

  @Test
  public void buildMethodDescribesTheMethod() {
    MethodBinder binder = new MethodBinder("run", MethodBinderTest.class);
    MethodSpec spec = (MethodSpec) binder.buildMethod("9", "a/run", "reflect.invoke.MethodBinderTest",
        "int:java.util.List:*:no.such.Type", "n:list:any:missing", "java.io.IOException", "void");
    assertEquals(9, spec.getModifiers());
    assertEquals("a/run", spec.getPath());
    assertSame(MethodBinderTest.class, spec.getDeclaringClass());
    assertArrayEquals(new Class[] {int.class, List.class, null, ClassNotFoundException.class},
        spec.getArgTypes());
    assertArrayEquals(new String[] {"n", "list", "any", "missing"}, spec.getArgNames());
    assertArrayEquals(new Class[] {IOException.class}, spec.getExceptions());
    assertSame(void.class, spec.getReturnType());
    // a target from the bootstrap loader falls back to Class.forName
    spec = (MethodSpec) new MethodBinder("length", String.class)
        .buildMethod("a", "s/length", "java.lang.String", "", "", "", "reflect.invoke.MethodBinder");
    assertEquals(10, spec.getModifiers());
    assertEquals(0, spec.getArgTypes().length + spec.getArgNames().length + spec.getExceptions().length);
    assertSame(MethodBinder.class, spec.getReturnType());
  }

  @Test
  public void wrapNumbersStepsPerBinder() {
    MethodBinder binder = new MethodBinder("run", Runnable.class);
    Invocable component = () -> "inner";
    for (int i = 0; i < 3; i++) {
      InvokerImpl.Step step = (InvokerImpl.Step) binder.wrap("p" + i, component, 7);
      assertEquals(i, step.getId());
      assertEquals("p" + i, step.getPath());
      assertSame(component, step.getComponent());
      assertSame(Runnable.class, step.getBinding().getTargetClass());
      assertEquals("run", step.getBinding().getMethodName());
      assertEquals(7, step.getBinding().getLevel());
    }
    assertEquals(0, ((InvokerImpl.Step) new MethodBinder("x", Runnable.class).wrap("q", component, 0)).getId());
  }

  @Test
  public void createHoldsTheInvocation() {
    Invocable invocable = () -> "p";
    Object argument = new Object();
    Object binding = new Object();
    Invoker invoker = MethodBinder.create(invocable, argument, binding);
    assertSame(invocable, invoker.getInvocable());
    assertSame(argument, invoker.getArgument());
    assertSame(binding, invoker.getBinding());
    assertEquals(0, invoker.getArgs().length);
    Object arg = "arg";
    invoker = MethodBinder.createWithArg(invocable, argument, binding, arg);
    assertSame(invocable, invoker.getInvocable());
    assertArrayEquals(new Object[] {arg}, invoker.getArgs());
  }
}
